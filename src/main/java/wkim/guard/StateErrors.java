/*
 * Always throws IllegalStateException with prefix followed by value. For example, "state " and 3
 * give "state 3".
 */
package wkim.guard;

public final class StateErrors {
    public static void failStateWithValue(String prefix, int value) {
        String s = prefix + value;
        throw new IllegalStateException(s);
    }
}
