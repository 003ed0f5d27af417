/*
 * Throws IllegalStateException whose message is the text directly followed by the source.
 */
package wkim.co;

public final class StateFailures2 {
  public static void fail(String decompressAfterFinished,
      Object source) {
    throw new IllegalStateException(decompressAfterFinished + source);
  }
}
