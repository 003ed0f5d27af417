/*
 * Throws IllegalStateException whose message joins the prefix and four values with no separators.
 */
package wkim.failures;

public final class StateFailures {

    public static void fail(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalStateException(prefix + first + second + third + fourth);
    }
}
