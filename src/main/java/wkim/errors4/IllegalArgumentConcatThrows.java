/*
 * Always throws IllegalArgumentException whose message joins prefix, length, actual and capacity
 * with no separators. For example, "n=", 5, "/" and 8 give "n=5/8".
 */
package wkim.errors4;

public final class IllegalArgumentConcatThrows {

  public static void throwIllegalArgumentConcatenated(
      String prefix, int length, Object actual, int capacity) {
    String message =
        new StringBuilder(prefix).append(length).append(actual).append(capacity).toString();
    throw new IllegalArgumentException(message);
  }
}
