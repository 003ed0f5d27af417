/*
 * Throws IllegalStateException whose message is the prefix followed by the object.
 */
package wkim.stateerrors;

public final class IllegalStateThrower {
    public static void throwIllegalState(String str, Object obj) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }
}
