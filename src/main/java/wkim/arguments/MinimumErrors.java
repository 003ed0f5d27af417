/*
 * Finishes a caller-supplied builder with a "less than minimum" phrase, then always throws
 * IllegalArgumentException with its text.
 */
package wkim.arguments;

public final class MinimumErrors {
    public static void failBelowMinimum(StringBuilder sb, Object prefix) {
        // The caller's sb is changed in place. For example, "Count 3" with prefix 5 becomes "Count
        // 3 is less than minimum 5."
        sb.append(" is less than minimum ");
        sb.append(prefix);
        sb.append('.');
        String s = sb.toString();
        throw new IllegalArgumentException(s);
    }
}
