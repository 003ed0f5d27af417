/*
 * Always throws UnsupportedOperationException with prefix followed by value. For example, "op "
 * and "x" give "op x".
 */
package wkim.unsupported;

public final class UnsupportedErrors {
    public static void failUnsupported(String prefix, Object value) {
        String s = prefix + value;
        throw new UnsupportedOperationException(s);
    }
}
