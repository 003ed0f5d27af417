/*
 * Always throws UnsupportedOperationException whose message is prefix followed by four values,
 * with no separators between them.
 */
package wkim.unsupported2;

public final class UnsupportedFourErrors {
    public static void failUnsupportedWithValues(String prefix, Object first, Object second, Object third, Object fourth) {
        // A null prefix throws NullPointerException from this constructor, while a null value
        // appends "null".
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        throw new UnsupportedOperationException(sb.toString());
    }
}
