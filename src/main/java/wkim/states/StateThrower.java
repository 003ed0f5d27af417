/*
 * Throws IllegalStateException whose message appends all three objects, without separators, to the
 * prefix.
 */
package wkim.states;

public final class StateThrower {
    public static void throwIllegalStateWithTriple(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }
}
