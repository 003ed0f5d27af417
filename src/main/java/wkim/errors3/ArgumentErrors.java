/*
 * Throws IllegalArgumentException joining prefix, index and value directly: "bad ", 3, "x" gives
 * "bad 3x".
 */
package wkim.errors3;

public final class ArgumentErrors {

    public static void fail(String prefix, int index, Object value) {
        throw new IllegalArgumentException(prefix + index + value);
    }
}
