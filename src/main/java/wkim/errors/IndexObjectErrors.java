/*
 * Throws IllegalArgumentException whose message is the text, index i, then value, joined directly.
 */
package wkim.errors;

public final class IndexObjectErrors {

    public static void throwIllegalIndexed(final String message, final int i, final Object value) {
        throw new IllegalArgumentException(message + i + value);
    }
}
