/*
 * Throws IllegalArgumentException with the double value appended directly to the message.
 */
package wkim.args;

public final class DoubleArgumentThrows {

    public static void throwIllegalDoubleArgument(final String message, final double value) {
        throw new IllegalArgumentException(message + value);
    }
}
