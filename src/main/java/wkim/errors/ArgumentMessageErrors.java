/*
 * Throws IllegalArgumentException whose message joins the text and three objects in order; a null
 * object appears as "null".
 */
package wkim.errors;

public final class ArgumentMessageErrors {

    public static void throwIllegalArgument(final String message,
            final Object first,
            final Object second,
            final Object third) {
        throw new IllegalArgumentException(
                message + first + second + third);
    }
}
