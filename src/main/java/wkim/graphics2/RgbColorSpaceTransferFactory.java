/*
 * Builds a new ColorSpace.Rgb from a name, a toXYZD50 array and parametric transfer parameters,
 * passing all three to the platform constructor in order, with no white point argument.
 */
package wkim.graphics2;

import android.graphics.ColorSpace;

public final class RgbColorSpaceTransferFactory {
	public static ColorSpace.Rgb rgbColorSpace(
			final String name,
			final float[] toXYZD50,
			final ColorSpace.Rgb.TransferParameters function)
	{
		ColorSpace.Rgb colorSpace = new ColorSpace.Rgb(name, toXYZD50, function);
		return colorSpace;
	}
}
