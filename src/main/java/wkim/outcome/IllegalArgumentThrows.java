/*
 * Always throws IllegalArgumentException with prefix, first, second and third appended, followed
 * by delim cast to char. A delim of 41 ends the message with ')'.
 */
package wkim.outcome;

public final class IllegalArgumentThrows {

  public static void throwIllegalArgument(String prefix, Object first, Object second, Object third,
      int delim) {
    throw new IllegalArgumentException(
        new StringBuilder(prefix)
            .append(first)
            .append(second)
            .append(third)
            .append((char) delim)
            .toString());
  }
}
