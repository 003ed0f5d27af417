/*
 * Throws an IllegalStateException whose message is prefix, left and right concatenated in order,
 * without separators.
 */
package wkim.check;

public final class IllegalStatePairThrower {

    public static void throwIllegalStatePair(String prefix, Object left, Object right) {
        String message = new StringBuilder(prefix)
                .append(left)
                .append(right)
                .toString();
        throw new IllegalStateException(message);
    }
}
