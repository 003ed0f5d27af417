package wkim.oj;

/**
 * Exception helpers for index validation.
 */
public final class IndexThrower {

    /**
     * Throws ArrayIndexOutOfBoundsException with a message like:
     * "Index > length: <index>, <length>"
     */
    public static void throwIndexOutOfRange(int index, int length) {
        // Throws unconditionally without comparing the values. (5, 3) gives "Index > length: 5,
        // 3".
        throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + length);
    }
}
