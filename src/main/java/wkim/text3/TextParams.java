/*
 * Returns a new PrecomputedText.Params.Builder seeded with the given TextPaint for text layout
 * parameters.
 */
package wkim.text3;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class TextParams {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}
