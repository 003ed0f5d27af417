/*
 * Always throws IllegalStateException whose message joins prefix and three values with no
 * separators. For example, "n=", 1, "/" and 2 give "n=1/2".
 */
package wkim.graphics;

public final class StateIntErrors {
    public static void failWithIntsAndValue(String prefix, int first, Object second, int third) {
        String s = prefix + first + second + third;
        throw new IllegalStateException(s);
    }
}
