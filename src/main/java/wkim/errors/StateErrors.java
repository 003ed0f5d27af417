/*
 * Throws IllegalStateException with the given message; fail only delegates there, so both behave
 * the same.
 */
package wkim.errors;

public final class StateErrors {

    public static void throwIllegalState(final String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(final String message) {
        throwIllegalState(message);
    }
}
