/*
 * Throws a TimeoutException whose message joins the text, the value and the timeout in order.
 */
package wkim.b8;

import java.util.concurrent.TimeoutException;

public final class TimeoutFailures {
  public static void fail(String onTimeout, Object value,
      Object timeoutMs) throws TimeoutException {
    // The pieces are joined with no separators, so "late " with "a" and 500 gives "late a500".
    throw new TimeoutException(onTimeout + value + timeoutMs);
  }
}
