/*
 * Always throws IllegalArgumentException with message part1 followed by obj's string form, keeping
 * the given cause attached.
 */
package wkim.no;

/**
 * Throws IllegalArgumentExceptions that carry a cause.
 */
public final class CauseThrower {

    public static void throwIllegalArgumentWithCause(String part1, Object obj, Throwable cause) {
        throw new IllegalArgumentException(
                new StringBuilder(part1).append(obj).toString(),
                cause
        );
    }
}
