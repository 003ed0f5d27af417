/*
 * Returns a new Typeface.Builder that loads the font at the given path from the asset manager.
 */
package wkim.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class AssetTypefaceBuilder {
    public static Typeface.Builder createFromAsset(AssetManager assetManager, String str) {
        return new Typeface.Builder(assetManager, str);
    }
}
