/*
 * Throws RuntimeException with msg and obj concatenated, chaining the given cause.
 */
package wkim.oj;

public final class RuntimeCauseThrower {

    public static void throwRuntimeWithCause(String msg, Object obj, Throwable cause) {
        throw new RuntimeException(new StringBuilder(msg).append(obj).toString(), cause);
    }
}
