/*
 * Always throws IllegalStateException joining format, expected and actual unseparated, e.g. ("want
 * ", 3, "x") gives "want 3x".
 */
package wkim.m2;

public final class StateThrower {

    public static void throwIllegalState(String expectedFormat, int expected, Object actual) {
        throw new IllegalStateException(
                new StringBuilder(expectedFormat).append(expected).append(actual).toString()
        );
    }
}
