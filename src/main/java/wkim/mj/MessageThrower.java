/*
 * Always throws IllegalArgumentException whose message is the prefix followed by five values
 * appended in order, unseparated.
 */
package wkim.mj;

/**
 * Helper to build/throw IllegalArgumentExceptions with consistent messages.
 */
public final class MessageThrower {

    public static void throwMessage(String prefix, Object first, Object second, Object third, Object fourth, Object fifth) {
        // Null values after the prefix are appended as "null", so ("p", 1, null, "a", "b", "c")
        // gives "p1nullabc".
        throw new IllegalArgumentException(
                new StringBuilder(prefix)
                        .append(first)
                        .append(second)
                        .append(third)
                        .append(fourth)
                        .append(fifth)
                        .toString()
        );
    }
}
