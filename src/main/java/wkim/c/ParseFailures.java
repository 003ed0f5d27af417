/*
 * Throws a java.text ParseException whose error offset callers can read back with getErrorOffset.
 */
package wkim.c;

import java.text.ParseException;

public final class ParseFailures {
  public static void failParse(String expire,
      int errorOffset) throws ParseException {
    throw new ParseException(expire, errorOffset);
  }
}
