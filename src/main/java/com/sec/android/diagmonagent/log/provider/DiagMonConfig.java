package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

/**
 * The reporting app's context and the service id under which its reports are filed.
 */
public class DiagMonConfig {
    private final Context context;
    private final String serviceId;

    /**
     * Nothing is checked here; both values are stored as given and never change afterwards.
     */
    public DiagMonConfig(Context context, String serviceId) {
        this.context = context;
        this.serviceId = serviceId;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceId() {
        return serviceId;
    }
}
