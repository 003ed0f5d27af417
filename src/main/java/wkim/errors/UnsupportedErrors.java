/*
 * Throws UnsupportedOperationException with the message; unsupportedOperation and unsupported only
 * delegate to throwUnsupported, so all three are interchangeable.
 */
package wkim.errors;

public final class UnsupportedErrors {

    public static void throwUnsupported(final String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void unsupportedOperation(final String message) {
        throwUnsupported(message);
    }

    public static void unsupported(final String message) {
        throwUnsupported(message);
    }
}
