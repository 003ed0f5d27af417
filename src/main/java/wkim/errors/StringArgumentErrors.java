/*
 * Throws IllegalArgumentException with the value's string form appended to the message.
 */
package wkim.errors;

public final class StringArgumentErrors {

    public static void throwIllegalArgument(final String message, final Object value) {
        throw new IllegalArgumentException(message + value);
    }
}
