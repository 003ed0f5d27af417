/*
 * Always throws an IllegalStateException that has no message and no cause.
 */
package wkim.errors4;

public final class IllegalStateThrows {

  public static void throwIllegalState() {
    throw new IllegalStateException();
  }
}
