/*
 * Throws an IllegalArgumentException whose message is prefix, longValue, detail, then intValue,
 * concatenated in that order without separators.
 */
package wkim.check;

public final class LongIntArgThrower {

    public static void throwIllegalArgumentLongInt(String prefix, long longValue, Object detail, int intValue) {
        String message = new StringBuilder(prefix)
                .append(longValue)
                .append(detail)
                .append(intValue)
                .toString();
        throw new IllegalArgumentException(message);
    }
}
