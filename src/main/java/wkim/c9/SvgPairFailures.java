/*
 * Joins the text, attribute name and attributes into one message, then throws through
 * SvgSimpleFailures.
 */
package wkim.c9;

import com.caverock.androidsvg.SVGParseException;

public final class SvgPairFailures {
  public static void fail(String noSuchAttribute, Object name,
      Object attrs) throws SVGParseException {
    SvgSimpleFailures.fail(noSuchAttribute + name + attrs);
  }
}
