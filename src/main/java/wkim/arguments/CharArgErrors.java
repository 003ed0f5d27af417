/*
 * Always throws IllegalArgumentException whose message is prefix, then value, then delimiter as a
 * character.
 */
package wkim.arguments;

public final class CharArgErrors {
    public static void failWithChar(String prefix, Object value, int delimiter) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        // The cast keeps only the low 16 bits, so 65 and 65601 both append 'A'.
        sb.append((char) delimiter);
        throw new IllegalArgumentException(sb.toString());
    }
}
