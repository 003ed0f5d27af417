/*
 * Always throws a RuntimeException whose message joins message, valu and queue in that order.
 */
package wkim.core;

public final class CoreThrower {
    public static void throwRuntime(String message, Object valu, Object queue) {
        throw new RuntimeException(message + valu + queue);
    }
}
