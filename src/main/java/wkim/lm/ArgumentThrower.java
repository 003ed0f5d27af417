/*
 * Always throws IllegalArgumentException whose message is expectedFormat, size and actualFormat
 * joined unseparated, e.g. ("got ", 4, "B") gives "got 4B".
 */
package wkim.lm;

/**
 * Exception throwing helper.
 */
public final class ArgumentThrower {

    public static void throwIllegalArgument(String expectedFormat, long size, Object actualFormat) {
        throw new IllegalArgumentException(
                new StringBuilder(expectedFormat).append(size).append(actualFormat).toString()
        );
    }
}
