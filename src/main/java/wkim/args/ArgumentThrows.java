/*
 * Throws IllegalArgumentException whose message joins message, first and second in order, keeping
 * the given cause.
 */
package wkim.args;

public final class ArgumentThrows {

    public static void throwIllegalArgument(final String message, final Object first, final Object second, final Throwable cause) {
        throw new IllegalArgumentException(message + first + second, cause );
    }
}
