/*
 * Builds a BoringLayout by passing all eleven arguments straight to its constructor in the same
 * order. It adds no checks or defaults, so every value, including metrics and ellipsize, is used
 * as given.
 */
package wkim.text2;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/** BoringLayout factories. */
public final class BoringLayoutFactory {

  public static BoringLayout createBoringLayout(
      CharSequence text,
      TextPaint paint,
      int width,
      Layout.Alignment alignment,
      float spacingMultiplier,
      float spacingAddend,
      BoringLayout.Metrics metrics,
      boolean includePad,
      TextUtils.TruncateAt ellipsize,
      int ellipsizedWidth,
      boolean fallbackLineSpacing) {
    // The order must match the constructor exactly. width and ellipsizedWidth are both ints, and
    // spacingMultiplier and spacingAddend are both floats, so swapping either pair still compiles.
    return new BoringLayout(
        text,
        paint,
        width,
        alignment,
        spacingMultiplier,
        spacingAddend,
        metrics,
        includePad,
        ellipsize,
        ellipsizedWidth,
        fallbackLineSpacing);
  }
}
