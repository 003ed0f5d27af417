/*
 * Throws Guava's unchecked VerifyException carrying the given message unchanged.
 */
package wkim.aj;

import com.google.common.base.VerifyException;

public final class VerifyFailures {
  public static void fail(String message) {
    throw new VerifyException(message);
  }
}
