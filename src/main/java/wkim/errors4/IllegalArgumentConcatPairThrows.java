/*
 * Always throws IllegalArgumentException with prefix, expected and actual appended back to back:
 * "want " with 3 and 4 gives "want 34".
 */
package wkim.errors4;

public final class IllegalArgumentConcatPairThrows {

  public static void throwIllegalArgumentConcatenated(
      String prefix, Object expected, Object actual) {
    throw new IllegalArgumentException(
        new StringBuilder(prefix).append(expected).append(actual).toString());
  }
}
