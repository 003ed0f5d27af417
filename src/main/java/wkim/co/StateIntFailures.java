/*
 * Throws IllegalStateException such as "negative length: -1" from text and length.
 */
package wkim.co;

public final class StateIntFailures {
  public static void fail(String negativeMessageLength,
      int length) {
    throw new IllegalStateException(negativeMessageLength + length);
  }
}
