/*
 * Throws IllegalStateException whose message is message, param1 and param2 appended in order,
 * without separators.
 */
package wkim.state2;

public final class StateChecks {
  public static void throwIllegalState(String message, Object param1, Object param2) {
    throw new IllegalStateException(new StringBuilder(message)
        .append(param1)
        .append(param2)
        .toString());
  }
}
