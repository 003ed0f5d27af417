/*
 * Builds one message from the text and value and passes it to SvgSimpleFailures, which throws the
 * SVGParseException.
 */
package wkim.c9;

import com.caverock.androidsvg.SVGParseException;

public final class SvgFailures {
  public static void fail(String whitespaceCharsOtherThanSpaceNotAllowedWhenHandlingXmlspace,
      Object value) throws SVGParseException {
    // If the reflective construction there fails, an IllegalStateException is thrown instead of
    // the parse exception.
    SvgSimpleFailures.fail(
        whitespaceCharsOtherThanSpaceNotAllowedWhenHandlingXmlspace + value);
  }
}
