/*
 * Throws IllegalStateException whose message is prefix, id and postfix concatenated, with the
 * given cause attached.
 */
package wkim.errors3;

public final class StateErrorsWithCause {

    public static void fail(Object prefix, Object id, Object postfix, Throwable cause) {
        // Starting from a string literal makes + join the Object operands as text; a null operand
        // shows as "null".
        String message = "" + prefix + id + postfix;
        throw new IllegalStateException(message, cause);
    }
}
