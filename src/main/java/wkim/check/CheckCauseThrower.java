/*
 * Always throws a RuntimeException carrying the given message and cause.
 */
package wkim.check;

public final class CheckCauseThrower {

    public static void throwWithCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
