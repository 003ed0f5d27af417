/*
 * Creates a LineBackgroundSpan.Standard that fills each line's background with the given color.
 */
package wkim.span;

import android.text.style.LineBackgroundSpan;

public final class LineBackgroundSpanFactory {
  public static LineBackgroundSpan.Standard newLineBackgroundSpan(int color) {
    return new LineBackgroundSpan.Standard(color);
  }
}
