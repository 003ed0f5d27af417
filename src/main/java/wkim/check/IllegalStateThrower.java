/*
 * Throws an IllegalStateException whose message is the prefix followed by the details' string
 * form.
 */
package wkim.check;

public final class IllegalStateThrower {

    public static void throwIllegalStateMessage(String prefix, Object details) {
        String message = new StringBuilder(prefix)
                .append(details)
                .toString();
        throw new IllegalStateException(message);
    }
}
