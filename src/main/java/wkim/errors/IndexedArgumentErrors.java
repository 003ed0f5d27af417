/*
 * Throws IllegalArgumentException joining message, index, value and size, then a closing
 * parenthesis: "x", 2, "v", 5 gives "x2v5)".
 */
package wkim.errors;

public final class IndexedArgumentErrors {

    public static void throwIllegalIndexedArgument(final String message, final int i,
            final Object value, final int size) {
        throw new IllegalArgumentException(message + i + value + size + ')');
    }
}
