/*
 * Throws an AssertionError whose message joins prefix, expected and actual without separators.
 */
package wkim.assertions;

public final class AssertionFailures {

    public static void fail(String prefix, Object expected, Object actual) {
        throw new AssertionError(prefix + expected + actual);
    }
}
