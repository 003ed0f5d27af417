/*
 * Appends two values to the caller's builder, then always throws IllegalArgumentException with the
 * builder's full text.
 */
package wkim.buffer;

public final class BuilderErrors {
    public static void failAppended(StringBuilder sb, Object first, Object second) {
        // The builder is changed in place, so it keeps the appended text after the throw.
        sb.append(first);
        sb.append(second);
        String s = sb.toString();
        throw new IllegalArgumentException(s.toString());
    }
}
