/*
 * Throws IndexOutOfBoundsException with no message, so getMessage returns null.
 */
package wkim.co;

public final class BoundsFailures {
  public static void fail() {
    throw new IndexOutOfBoundsException();
  }
}
