/*
 * Throws an IllegalArgumentException that has neither a message nor a cause.
 */
package wkim.errors;

public final class EmptyArgumentErrors {

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }
}
