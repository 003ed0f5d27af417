/*
 * Always throws IllegalArgumentException whose message is "Length too large: " followed by value,
 * then capacity.
 */
package wkim.errors4;

public final class LengthThrows {

  public static void throwLengthTooLarge(int value, int capacity) {
    String message = "Length too large: " + value + capacity;
    throw new IllegalArgumentException(message);
  }
}
