/*
 * Throws IllegalStateException with the prefix and the object, closing the message with a single
 * quote.
 */
package wkim.quoting;

public final class QuoteStateThrower {
    public static void throwQuotedState(String str, Object obj) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append('\'').toString());
    }
}
