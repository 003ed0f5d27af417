/*
 * Throws IllegalStateException whose message appends the two objects, without separators, to the
 * prefix.
 */
package wkim.stateerrors;

public final class StateErrorThrower {
    public static void throwIllegalStateWithPair(String str, Object obj, Object obj2) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).toString());
    }
}
