/*
 * Throws NullPointerException whose message is the prefix followed by both objects, unseparated.
 */
package wkim.nulls;

public final class NullThrower {
    public static void throwNullPointer(String str, Object obj, Object obj2) {
        throw new NullPointerException(new StringBuilder(str).append(obj).append(obj2).toString());
    }
}
