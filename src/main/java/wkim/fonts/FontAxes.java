/*
 * Creates a FontVariationAxis from an axis tag string and its float value.
 */
package wkim.fonts;

import android.graphics.fonts.FontVariationAxis;

public final class FontAxes {
    public static FontVariationAxis createAxis(String str, float f) {
        return new FontVariationAxis(str, f);
    }
}
