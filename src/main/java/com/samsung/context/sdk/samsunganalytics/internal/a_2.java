package com.samsung.context.sdk.samsunganalytics.internal;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground starts with the service type that API 34 requires; each type is the one the manifest
 * declares for that service.
 */
public final class a_2 {
    private a_2() {
    }

    /** MemorySaverService: archive, backup, restore and clean work, a data sync. */
    public static void b(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    /** SingleTapOptimizationService: one-tap optimisation (cache, duplicates, archive, APKs), a data sync too. */
    public static void c(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
