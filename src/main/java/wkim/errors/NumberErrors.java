/*
 * Throws NumberFormatException with the value's string form appended to the message.
 */
package wkim.errors;

public final class NumberErrors {

    public static void throwNumberFormat(final String message, final Object value) {
        throw new NumberFormatException(message + value);
    }
}
