/*
 * Appends journalImpl and then str to the caller's builder, then always throws
 * IllegalStateException with the builder's accumulated text.
 */
package wkim.reflect2;

public final class ReflectBuilderD {
    public static void throwIllegalState(StringBuilder keyDoubleQuotesAre, Object journalImpl, Object str) {
        keyDoubleQuotesAre.append(journalImpl);
        keyDoubleQuotesAre.append(str);

        throw new IllegalStateException(keyDoubleQuotesAre.toString());
    }
}
