package a;

/**
 * Message building: the prefix followed by the number.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Plain concatenation: "size " and 3 give "size 3", and a null prefix gives "null3".
     */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
