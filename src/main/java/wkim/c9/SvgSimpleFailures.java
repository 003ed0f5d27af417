package wkim.c9;

import com.caverock.androidsvg.SVGParseException;

/**
 * Holds one helper that always throws SVGParseException with the given text.
 */
public final class SvgSimpleFailures {
  public static void fail(String filledPropertyConstant) throws SVGParseException {
    // The message is passed as is, with nothing appended to it.
    throw new SVGParseException(filledPropertyConstant);
  }
}
