/*
 * Throws IllegalArgumentException with the long value appended directly to the message text.
 */
package wkim.errors;

public final class LongArgumentErrors {

    public static void throwIllegalLongArgument(final String message, final long value) {
        throw new IllegalArgumentException(
                message + value);
    }
}
