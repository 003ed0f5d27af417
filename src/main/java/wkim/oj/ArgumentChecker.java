/*
 * Always throws IllegalArgumentException built from part1, the int value, part2 and part3 joined
 * unseparated, e.g. ("n=", 5, "/", 10) gives "n=5/10".
 */
package wkim.oj;

public final class ArgumentChecker {

    public static void throwIllegalArgument(String part1, int value, Object part2, Object part3) {
        throw new IllegalArgumentException(
                new StringBuilder(part1)
                        .append(value)
                        .append(part2)
                        .append(part3)
                        .toString()
        );
    }
}
