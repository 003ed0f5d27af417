/*
 * Throws IllegalStateException with String.format of format and args, e.g. "%d items" and {2} give
 * "2 items".
 */
package wkim.failure;

public final class FormattedThrower {
  public static void throwFormatted(String format, Object[] args) {
    throw new IllegalStateException(String.format(format, args));
  }
}
