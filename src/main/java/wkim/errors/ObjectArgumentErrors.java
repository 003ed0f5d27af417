/*
 * Throws IllegalArgumentException with the object's string form appended to the message.
 */
package wkim.errors;

public final class ObjectArgumentErrors {

    public static void throwIllegalObjectArgument(final String message, final Object value) {
        throw new IllegalArgumentException(message + value);
    }
}
