/*
 * Throws NullPointerException with the caller's message through one core method and six entry
 * points that each forward the message unchanged to it. Every public method therefore ends in the
 * same exception.
 */
package wkim.co;

public final class NullChecks {
  /**
   * Every other method here funnels into this one, so changing the exception type here changes
   * them all.
   */
  public static void failNull(String attihudeAndLevelMustBeNonNull) {
    throw new NullPointerException(attihudeAndLevelMustBeNonNull);
  }

  public static void fail(String message) {
    failNull(message);
  }

  public static void throwNpe(String message) {
    failNull(message);
  }

  public static void throwNullPointer(String message) {
    failNull(message);
  }

  public static void throwNullPointerException(String message) {
    failNull(message);
  }

  public static void reportNull(String message) {
    failNull(message);
  }

  public static void reportMissingView(String message) {
    failNull(message);
  }
}
