/*
 * Always throws IllegalStateException with valu, key, insideBounds and messag joined plus a
 * trailing quote.
 */
package wkim.reflect2;

public final class ReflectStateC {
    public static void throwIllegalState(String valu, Object key, Object insideBounds, Object messag) {
        throw new IllegalStateException(valu + key + insideBounds + messag + '\'');
    }
}
