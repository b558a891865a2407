package android.support.v4.view;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.LocaleList;
import android.os.Process;
import android.os.UserHandle;

import java.util.Locale;

/**
 * Framework calls of newer API levels, kept apart from their callers.
 */
public final class b {
    /** SdCardExtensionService.SD_CARD_JOB_ID, the daily SD card job. */
    private static final int SD_CARD_JOB_ID = 1628;

    private b() {
    }

    /** The pending SD card job, or null when none is scheduled. */
    public static JobInfo c(JobScheduler jobScheduler) {
        return jobScheduler.getPendingJob(SD_CARD_JOB_ID);
    }

    /** The user this process runs as. */
    public static UserHandle e() {
        return Process.myUserHandle();
    }

    /** The primary locale of the list. */
    public static Locale n(LocaleList locales) {
        return locales.get(0);
    }
}
