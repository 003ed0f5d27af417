/*
 * Creates a BulletSpan from gap width, color and a third size value, passed in order.
 */
package wkim.span;

import android.text.style.BulletSpan;

public final class BulletSpanFactory {
  public static BulletSpan newBulletSpan(int gapWidth, int color, int wantWidth) {
    return new BulletSpan(gapWidth, color, wantWidth);
  }
}
