/*
 * Throws an IllegalArgumentException whose message is prefix, then a, b and c, concatenated in
 * order with no separators.
 */
package wkim.check;

public final class IllegalArgumentTripleThrower {

    public static void throwIllegalArgumentTriple(String prefix, Object a, Object b, Object c) {
        String message = new StringBuilder(prefix)
                .append(a)
                .append(b)
                .append(c)
                .toString();
        throw new IllegalArgumentException(message);
    }
}
