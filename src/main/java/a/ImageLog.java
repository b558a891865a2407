package a;

import android.util.Log;

/**
 * Debug-log helper of the similar-images database: writes the prefix followed by the value.
 */
public final class ImageLog {
    private ImageLog() {
    }

    /**
     * Debug level only. The int is appended as decimal text, so "n=" and 5 log "n=5".
     */
    public static void log(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }
}
