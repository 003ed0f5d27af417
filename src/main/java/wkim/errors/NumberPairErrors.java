/*
 * Throws NumberFormatException whose message joins the text, first and second in that order.
 */
package wkim.errors;

public final class NumberPairErrors {

    public static void throwNumberFormat(final String message, final Object first, final Object second) {
        throw new NumberFormatException(message + first + second);
    }
}
