/*
 * Always throws RejectedExecutionException whose message is first and second converted to strings
 * and joined.
 */
package wkim.outcome;

import java.util.concurrent.RejectedExecutionException;

public final class RejectedExecutionThrows {

  public static void throwRejectedExecution(Object first, Object second) {
    // The leading "" makes + do string concatenation on two Objects, so a null argument prints as
    // "null".
    String message = "" + first + second;
    throw new RejectedExecutionException(message);
  }
}
