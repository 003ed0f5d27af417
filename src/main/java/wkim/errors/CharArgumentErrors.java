/*
 * Throws IllegalArgumentException appending index i, then charCode cast to char: text "bad ", i 3
 * and code 65 give "bad 3A".
 */
package wkim.errors;

public final class CharArgumentErrors {

    public static void throwIllegalCharArgument(final String message, final int i, final int charCode) {
        throw new IllegalArgumentException(message + i + (char) charCode);
    }
}
