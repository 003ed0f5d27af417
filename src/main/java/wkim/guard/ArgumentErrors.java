/*
 * Always throws IllegalArgumentException with message followed by value. For example, "bad " and 7
 * give "bad 7".
 */
package wkim.guard;

public final class ArgumentErrors {
    public static void failWithValue(String message, int value) {
        String s = message + value;
        throw new IllegalArgumentException(s);
    }
}
