package wkim.guard2;

public final class IndexChecks {

    // The first argument is only the initial capacity of the message builder.
    public static void outOfBounds(int i, Object arr, int len) {
        // The message joins arr and len with no separator, so "x" and 3 give "x3".
        throw new IndexOutOfBoundsException(new StringBuilder(i).append(arr).append(len).toString());
    }
}
