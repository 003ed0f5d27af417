/*
 * Always throws IllegalArgumentException with the String.format result. A malformed format fails
 * inside String.format first.
 */
package wkim.errors4;

public final class FormattedArgumentThrows {

  public static void throwFormattedIllegalArgument(String format, Object[] args) {
    throw new IllegalArgumentException(String.format(format, args));
  }
}
