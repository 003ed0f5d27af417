/*
 * Throws IllegalStateException whose message is message, code and details appended in order,
 * without separators.
 */
package wkim.error2;

public final class IllegalStateThrower {
  public static void throwIllegalState(String message, int code, Object details) {
    throw new IllegalStateException(new StringBuilder(message).append(code).append(details).toString());
  }
}
