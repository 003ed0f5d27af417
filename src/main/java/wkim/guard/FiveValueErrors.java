/*
 * Always throws IllegalArgumentException whose message is prefix followed by five values, with no
 * separators between them.
 */
package wkim.guard;

public final class FiveValueErrors {
    public static void failWithFiveValues(
            String prefix,
            Object first,
            Object second,
            Object third,
            Object fourth,
            Object fifth
    ) {
        // A null prefix makes this constructor throw NullPointerException before any value is
        // appended. A null value appends the text "null".
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        sb.append(fifth);
        throw new IllegalArgumentException(sb.toString());
    }
}
