/*
 * Throws java.io's InvalidObjectException, a checked IOException subtype, with the text followed
 * by the nesting level.
 */
package wkim.cj;

import java.io.InvalidObjectException;

public final class ObjectStreamFailures {
  public static void fail(String invalidCallToDefaultwritefields,
      int nestLevel) throws InvalidObjectException {
    // For example, "bad call " with level 2 gives the message "bad call 2".
    throw new InvalidObjectException(invalidCallToDefaultwritefields + nestLevel);
  }
}
