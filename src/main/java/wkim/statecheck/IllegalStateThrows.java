/*
 * Always throws IllegalStateException whose message is prefix, index and value appended in order
 * with no separators.
 */
package wkim.statecheck;

public final class IllegalStateThrows {

  public static void throwIllegalState(String prefix, int index, Object value) {
    throw new IllegalStateException(
        new StringBuilder(prefix).append(index).append(value).toString());
  }
}
