/*
 * Throws IllegalArgumentException whose message concatenates both objects; a null prints as
 * "null".
 */
package wkim.checks3;

public final class ArgumentThrower {
    public static void throwIllegalArgument(Object obj, Object obj2) {
        String message = "" + obj + obj2;
        throw new IllegalArgumentException(message);
    }
}
