/*
 * Always throws IllegalStateException with the given message and cause chained.
 */
package wkim.errors4;

public final class IllegalStateCauseThrows {

  public static void throwIllegalStateWithCause(String message, Throwable cause) {
    throw new IllegalStateException(message, cause);
  }
}
