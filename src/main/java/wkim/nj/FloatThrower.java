package wkim.nj;

/**
 * Exception helper for invalid float arguments.
 */
public final class FloatThrower {

    /**
     * The float prints through Float.toString, so 1f gives "1.0" and NaN gives "NaN".
     */
    public static void throwIllegalFloat(String expectedFormat, float value) {
        throw new IllegalArgumentException(
                new StringBuilder(expectedFormat).append(value).toString()
        );
    }
}
