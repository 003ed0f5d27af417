/*
 * Appends the payload to the caller's builder, then throws IllegalArgumentException carrying the
 * builder's whole text.
 */
package wkim.errors3;

public final class ArgumentErrorsWithBuilder {

    public static void fail(StringBuilder builder, Object payload) {
        // The caller's builder is changed in place before the throw.
        builder.append(payload);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }
}
