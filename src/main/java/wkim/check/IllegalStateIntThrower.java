/*
 * Throws an IllegalStateException whose message is prefix, the int value, then a and b,
 * concatenated without any separators.
 */
package wkim.check;

public final class IllegalStateIntThrower {

    public static void throwIllegalStateIntObjects(String prefix, int value, Object a, Object b) {
        String message = new StringBuilder(prefix)
                .append(value)
                .append(a)
                .append(b)
                .toString();
        throw new IllegalStateException(message);
    }
}
