/*
 * Stand-in for the phone's framework addition android.os.SemSystemProperties: system properties,
 * handed on to the stock (hidden) android.os.SystemProperties.
 */
package android.os;

public final class SemSystemProperties {
    private SemSystemProperties() {
    }

    /** The property's value, or "" when it is not set. */
    public static String get(String key) {
        return SystemProperties.get(key);
    }
}
