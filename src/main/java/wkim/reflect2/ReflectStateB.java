/*
 * Always throws IllegalStateException with all six arguments joined, both ints included, and a
 * trailing quote.
 */
package wkim.reflect2;

public final class ReflectStateB {
    public static void throwIllegalState(String valu, int sp, Object deleteChar, int length, Object messag, Object messag2) {
        throw new IllegalStateException(valu + sp + deleteChar + length + messag + messag2 + '\'');
    }
}
