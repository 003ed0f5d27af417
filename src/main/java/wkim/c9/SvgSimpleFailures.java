package wkim.c9;

import com.caverock.androidsvg.SVGParseException;

import java.lang.reflect.Constructor;

/**
 * Holds one helper that always throws SVGParseException with the given text.
 */
public final class SvgSimpleFailures {
  public static void fail(String filledPropertyConstant) throws SVGParseException {
    // The message is passed as is, with nothing appended to it.
    // The constructor is package-private in AndroidSVG, so it is reached through reflection.
    SVGParseException exception;
    try {
      Constructor<SVGParseException> constructor = SVGParseException.class.getDeclaredConstructor(String.class);
      constructor.setAccessible(true);
      exception = constructor.newInstance(filledPropertyConstant);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    throw exception;
  }
}
