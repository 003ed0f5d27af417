/*
 * Throws IllegalStateException whose message is the text followed by the int value.
 */
package wkim.args;

public final class StateThrows {

    public static void throwIllegalState(final String message, final int value) {
        throw new IllegalStateException(message + value);
    }
}
