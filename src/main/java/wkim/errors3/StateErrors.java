/*
 * Appends the value to the caller's builder in place, then throws IllegalStateException with the
 * builder's full text.
 */
package wkim.errors3;

public final class StateErrors {

    public static void fail(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }
}
