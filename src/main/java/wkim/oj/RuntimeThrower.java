/*
 * Always throws RuntimeException whose message is msg followed by obj.
 */
package wkim.oj;

public final class RuntimeThrower {

    public static void throwRuntime(String msg, Object obj) {
        throw new RuntimeException(new StringBuilder(msg).append(obj).toString());
    }
}
