/*
 * Always throws ArrayIndexOutOfBoundsException with the String.format result. Format errors
 * surface first.
 */
package wkim.errors4;

public final class FormattedIndexThrows {

  public static void throwFormattedArrayIndex(String format, Object[] args) {
    throw new ArrayIndexOutOfBoundsException(String.format(format, args));
  }
}
