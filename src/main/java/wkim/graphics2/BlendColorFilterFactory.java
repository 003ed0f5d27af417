/*
 * Passes a color int and a BlendMode to the BlendModeColorFilter constructor and returns the new
 * filter, making a new object on each call.
 */
package wkim.graphics2;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendColorFilterFactory {
	public static BlendModeColorFilter blendColorFilter(final int color, final BlendMode mode)
	{
		return new BlendModeColorFilter(color, mode);
	}
}
