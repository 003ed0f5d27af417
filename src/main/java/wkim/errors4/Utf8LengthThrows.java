/*
 * Always throws IllegalArgumentException whose message reports value as a UTF-8 length that does
 * not fit in an int.
 */
package wkim.errors4;

public final class Utf8LengthThrows {

  public static void throwUtf8LengthOverflow(long value) {
    throw new IllegalArgumentException("UTF-8 length does not fit in int: " + value);
  }
}
