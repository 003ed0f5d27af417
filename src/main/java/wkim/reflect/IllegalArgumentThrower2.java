/*
 * Throws IllegalArgumentException whose message joins prefix, expectedCount, expectedType,
 * actualCount and actualType with no separators, so any spacing must be inside those values; e.g.
 * "n=", 2, "A", 3 and "B" give "n=2A3B".
 */
package wkim.reflect;

public final class IllegalArgumentThrower2 {
  public static void throwIllegalArgument3(String prefix, int expectedCount, Object expectedType, int actualCount, Object actualType) {
    String message = new StringBuilder(prefix)
        .append(expectedCount)
        .append(expectedType)
        .append(actualCount)
        .append(actualType)
        .toString();
    throw new IllegalArgumentException(message);
  }
}
