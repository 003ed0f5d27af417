package wkim.failures;

/**
 * Static helper that always throws IllegalStateException and never returns normally.
 */
public final class Failures {

    /**
     * The message is the prefix followed by the value, with no separator; null prints as "null".
     */
    public static void fail(String prefix, Object value) {
        throw new IllegalStateException(prefix + value);
    }
}
