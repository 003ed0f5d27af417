/*
 * Throws an IllegalArgumentException whose message is prefix, first and second concatenated in
 * that order, with no separators added.
 */
package wkim.check;

public final class IllegalArgumentPairThrower {

    public static void throwIllegalArgumentPair(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix)
                .append(first)
                .append(second)
                .toString();
        throw new IllegalArgumentException(message);
    }
}
