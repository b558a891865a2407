/*
 * Stand-in for the phone's framework addition android.util.secutil.Log: the secure debug log,
 * handed on to android.util.Log.
 */
package android.util.secutil;

public final class Log {
    private Log() {
    }

    public static int secD(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
