/*
 * Throws a RuntimeException whose message is the prefix followed by the details' string form.
 */
package wkim.check;

public final class CheckMessageThrower {

    public static void throwWithMessage(String prefix, Object details) {
        String message = new StringBuilder(prefix)
                .append(details)
                .toString();
        throw new RuntimeException(message);
    }
}
