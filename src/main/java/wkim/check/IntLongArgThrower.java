/*
 * Throws an IllegalArgumentException whose message is prefix, intValue, detail, then longValue,
 * concatenated in that order without separators.
 */
package wkim.check;

public final class IntLongArgThrower {

    public static void throwIllegalArgumentIntLong(String prefix, int intValue, Object detail, long longValue) {
        String message = new StringBuilder(prefix)
                .append(intValue)
                .append(detail)
                .append(longValue)
                .toString();
        throw new IllegalArgumentException(message);
    }
}
