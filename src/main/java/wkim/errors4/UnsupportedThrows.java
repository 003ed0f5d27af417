/*
 * Always throws UnsupportedOperationException with neither a message nor a cause.
 */
package wkim.errors4;

public final class UnsupportedThrows {

  public static void throwUnsupported() {
    throw new UnsupportedOperationException();
  }
}
