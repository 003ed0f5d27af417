/*
 * Throws IllegalArgumentException joining message, start index, value and end index: "r", 1, "-",
 * 4 gives "r1-4".
 */
package wkim.errors;

public final class RangeArgumentErrors {

    public static void throwIllegalRange(final String message, final int startIndex, final Object value, final int endIndex) {
        throw new IllegalArgumentException(message + startIndex + value + endIndex);
    }
}
