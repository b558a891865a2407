/*
 * Wraps android.util.Log debug and error calls so callers can pass a message plus any number of
 * extra values, which concatMessages joins into one string before Log receives it. Each public
 * method forwards only while IS_ENABLE_SEMLOG is false, which is the default value of a static
 * boolean.
 */
package com.samsung.android.app.sdcardextension.log;

import android.util.Log;

import java.util.Arrays;

public final class L {
    private static boolean IS_ENABLE_SEMLOG;
    private static final int LOG_MESSAGE_BUFFER_SIZE = 100;
    private static final String PUNC_INTER_MESSAGES = " : ";

    /**
     * With no extra values the message is returned alone; otherwise each value follows a " : "
     * separator, so concatMessages("open", 3, new float[]{1f, 2f}) gives "open : 3 : [1.0, 2.0]".
     * A null message yields "null" and the values are dropped.
     */
    private static String concatMessages(String msg, Object[] args) {
        if (msg == null) {
            return "null";
        }
        int size = args.length;
        if (size == 0) {
            return msg;
        }
        StringBuilder builder = new StringBuilder(100);
        builder.append(msg);
        for (Object arg : args) {
            builder.append(PUNC_INTER_MESSAGES);
            // Appending a float array object directly would print its type and hash, so
            // Arrays.toString is used to print its elements instead.
            if (arg instanceof float[]) {
                builder.append(Arrays.toString((float[]) arg));
            } else {
                builder.append(arg);
            }
        }
        return builder.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        if (!IS_ENABLE_SEMLOG) {
            Log.d(tag, concatMessages(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (!IS_ENABLE_SEMLOG) {
            Log.e(tag, concatMessages(msg, args));
        }
    }

    public static void d(String tag, Throwable tr, String msg, Object... args) {
        if (!IS_ENABLE_SEMLOG) {
            Log.d(tag, concatMessages(msg, args), tr);
        }
    }

    public static void e(String tag, Throwable tr, String msg, Object... args) {
        if (!IS_ENABLE_SEMLOG) {
            Log.e(tag, concatMessages(msg, args), tr);
        }
    }

    private L() {
    }
}
