/*
 * Throws AssertionError whose message is the text followed by the count, e.g. "expected " and 3
 * give "expected 3".
 */
package wkim.collections;

public final class AssertionThrower {
    public static void throwAssertion(String message, int expectedCount) {
        throw new AssertionError(new StringBuilder(message)
            .append(expectedCount)
            .toString());
    }
}
