/*
 * Wraps any Throwable in an unchecked RuntimeException; report simply calls wrap.
 */
package wkim.co;

public final class RuntimeFailures {
  public static void wrap(Throwable cause) {
    // The wrapper's message becomes cause.toString(), or null when cause is null.
    throw new RuntimeException(cause);
  }

  public static void report(Throwable cause) {
    wrap(cause);
  }
}
