/*
 * Appends '/', name, a space and signature to the caller's builder, then always throws
 * IllegalArgumentException carrying the builder's full text.
 */
package wkim.reflect2;

public final class ReflectArgumentI {
    public static void throwIllegalArgument(StringBuilder mutableMap, Object name, Object signature) {
        mutableMap.append('/');
        mutableMap.append(name);
        mutableMap.append(' ');
        mutableMap.append(signature);

        throw new IllegalArgumentException(mutableMap.toString());
    }
}
