package a;

/**
 * Log-message building: the prefix followed by the value ("null" for a null string).
 */
public final class a_2 {
    private a_2() {
    }

    public static String h(String prefix, boolean value) {
        return prefix + value;
    }

    public static String f(String prefix, String value) {
        return prefix + value;
    }
}
