/*
 * Throws an IllegalStateException whose message is prefix, then a, b and c, appended in order
 * without separators.
 */
package wkim.fail;

public final class StateTripleThrower {

    public static void throwIllegalStateTriple(String prefix, Object a, Object b, Object c) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        throw new IllegalStateException(sb.toString());
    }
}
