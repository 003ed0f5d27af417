package wkim.no;

/**
 * Builds IndexOutOfBoundsExceptions with an index in the message.
 */
public final class BoundsThrower {

    /**
     * A null part1 throws NullPointerException instead. ("i=", 7) gives "i=7".
     */
    public static void throwIndexOutOfBounds(String part1, int index) {
        throw new IndexOutOfBoundsException(new StringBuilder(part1).append(index).toString());
    }
}
