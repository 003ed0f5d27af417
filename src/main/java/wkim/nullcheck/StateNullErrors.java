/*
 * Always throws IllegalStateException with String.valueOf(value) as its message, so a null value
 * becomes "null".
 */
package wkim.nullcheck;

public final class StateNullErrors {
    public static void failStateWithNull(Object value) {
        throw new IllegalStateException(String.valueOf(value));
    }
}
