/*
 * Throws IllegalArgumentException joining the text, protocol and URL with no separators.
 */
package wkim.co;

public final class ArgumentFailures2 {
  public static void fail(String expectedProtocol,
      Object protocol, Object url) {
    throw new IllegalArgumentException(expectedProtocol + protocol + url);
  }
}
