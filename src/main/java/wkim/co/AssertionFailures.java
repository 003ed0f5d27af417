/*
 * Throws AssertionError, an Error that catch blocks for Exception do not intercept.
 */
package wkim.co;

public final class AssertionFailures {
  public static void fail(String exceededAssertionComplexity,
      Object complexity) {
    throw new AssertionError(exceededAssertionComplexity + complexity);
  }
}
