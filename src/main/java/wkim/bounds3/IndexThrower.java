/*
 * Throws IndexOutOfBoundsException; the message concatenates every argument, with the last int
 * cast to a char.
 */
package wkim.bounds3;

public final class IndexThrower {
    public static void throwIndexOutOfBounds(String str, int i, Object obj, int i2, int i3) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).append(i2).append((char) i3).toString());
    }
}
