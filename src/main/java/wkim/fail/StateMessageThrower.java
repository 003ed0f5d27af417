/*
 * Throws an IllegalStateException whose message is the prefix followed by the detail's string
 * form.
 */
package wkim.fail;

public final class StateMessageThrower {

    public static void throwIllegalStateMessage(String prefix, Object detail) {
        String sb = new StringBuilder(prefix)
                .append(detail)
                .toString();
        throw new IllegalStateException(sb.toString());
    }
}
