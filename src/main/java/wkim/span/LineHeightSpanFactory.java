/*
 * Creates a LineHeightSpan.Standard that sets each line to the given height in pixels.
 */
package wkim.span;

import android.text.style.LineHeightSpan;

public final class LineHeightSpanFactory {
  public static LineHeightSpan.Standard newLineHeightSpan(int height) {
    return new LineHeightSpan.Standard(height);
  }
}
