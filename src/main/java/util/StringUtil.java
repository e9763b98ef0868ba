package util;

/**
 * Text checks of the input fields.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for text with at least one character. */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
