package wkim.oj;

/**
 * Small exception utility for running past the end of a range.
 */
public final class RangeThrower {

    public static void throwRanOffEnd(int depth, int position, int length) {
        // Values are joined with ", ", so (1, 4, 4) gives "...other: 1, 4, 4".
        String message = "Ran off end of other: " + depth + ", " + position + ", " + length;
        throw new IllegalArgumentException(message);
    }
}
