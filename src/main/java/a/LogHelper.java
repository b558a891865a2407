package a;

import android.util.Log;

/**
 * Debug-log helpers: each writes the prefix followed by the value under the tag.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    /**
     * The level is only appended to the message. It does not pick the log priority, which is
     * always debug.
     */
    public static void logWithLevel(String prefix, int level, String tag) {
        Log.d(tag, prefix + level);
    }

    public static void logWithValue(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logValue(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    /** Appends the count to the message being built and logs it. */
    public static void logWithCount(StringBuilder message, int count, String tag) {
        // Appends to the caller's builder, so the builder still ends with the count after the
        // call.
        Log.d(tag, message.append(count).toString());
    }
}
