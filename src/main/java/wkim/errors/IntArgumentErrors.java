/*
 * Throws IllegalArgumentException with the int value appended directly to the message.
 */
package wkim.errors;

public final class IntArgumentErrors {

    public static void throwIllegalIntArgument(final String message, final int value) {
        throw new IllegalArgumentException(message + value);
    }
}
