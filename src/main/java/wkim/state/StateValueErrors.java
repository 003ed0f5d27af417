/*
 * Always throws IllegalStateException whose message is prefix followed by four values appended
 * without separators.
 */
package wkim.state;

public final class StateValueErrors {
    public static void failStateWithValues(String prefix, Object first, Object second, Object third, Object fourth) {
        // A null prefix throws NullPointerException here, while a null value appends "null".
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        throw new IllegalStateException(sb.toString());
    }
}
