/*
 * Throws NullPointerException whose message ends in "null" when the appended value is null.
 */
package wkim.ck;

public final class NullFailures {
  public static void failNull(String attemptToSetNullCaBundle,
      Object caBundle) {
    throw new NullPointerException(attemptToSetNullCaBundle + caBundle);
  }
}
