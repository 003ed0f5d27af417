/*
 * Always throws IndexOutOfBoundsException. format is appended literally, not passed to
 * String.format, and index, value and end follow it directly.
 */
package wkim.errors4;

public final class IndexFormatThrows {

  public static void throwIndexOutOfBoundsFormatted(String format, int index, Object value, int end) {
    throw new IndexOutOfBoundsException(
        new StringBuilder(format).append(index).append(value).append(end).toString());
  }
}
