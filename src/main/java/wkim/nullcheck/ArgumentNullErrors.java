/*
 * Always throws IllegalArgumentException with String.valueOf(value) as its message, so a null
 * value becomes "null".
 */
package wkim.nullcheck;

public final class ArgumentNullErrors {
    public static void failArgumentWithNull(Object value) {
        throw new IllegalArgumentException(String.valueOf(value));
    }
}
