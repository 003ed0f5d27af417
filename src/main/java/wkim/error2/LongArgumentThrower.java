/*
 * Throws IllegalArgumentException whose message is the text followed directly by the long
 * allocSize.
 */
package wkim.error2;

public final class LongArgumentThrower {
  public static void throwIllegalArgument(String message, long allocSize) {
    throw new IllegalArgumentException(new StringBuilder(message).append(allocSize).toString());
  }
}
