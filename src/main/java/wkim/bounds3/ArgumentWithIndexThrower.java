/*
 * Throws IllegalArgumentException whose message joins the prefix, both objects and the index
 * without separators.
 */
package wkim.bounds3;

public final class ArgumentWithIndexThrower {
    public static void throwArgumentWithIndex(String str, Object obj, Object obj2, int i) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).append(i).toString());
    }
}
