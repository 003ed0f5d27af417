/*
 * Always throws IllegalStateException wrapping cause. Its message becomes cause.toString(), or
 * null if cause is null.
 */
package wkim.errors4;

public final class IllegalStateWrapThrows {

  public static void throwIllegalStateWrapping(Throwable cause) {
    throw new IllegalStateException(cause);
  }
}
