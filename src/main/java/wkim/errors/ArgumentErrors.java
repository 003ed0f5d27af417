/*
 * Throws IllegalArgumentException with the given message; fail and raise only delegate to
 * throwIllegalArgument, so all three act alike.
 */
package wkim.errors;

public final class ArgumentErrors {

    public static void throwIllegalArgument(final String message) {
        throw new IllegalArgumentException(
                message);
    }

    public static void fail(final String message) {
        throwIllegalArgument(message);
    }

    public static void raise(final String message) {
        throwIllegalArgument(message);
    }
}
