/*
 * Always throws IllegalArgumentException for a rejected index. For example, index -1 and
 * collection "list" give "Illegal index -1, list expects only non-negative indices".
 */
package wkim.bounds;

public final class IndexBoundsErrors {
    public static void failIllegalIndex(int index, Object collection) {
        String s = "Illegal index " + index + ", " + collection + " expects only non-negative indices";
        throw new IllegalArgumentException(s.toString());
    }
}
