/*
 * Builds a new ColorSpace.Rgb from a name, a transform array, a white point array and parametric
 * transfer parameters. All four arguments go to the platform constructor in the same order, and
 * any checks on them are left to that constructor.
 */
package wkim.graphics2;

import android.graphics.ColorSpace;

public final class RgbColorSpaceFactory {
	public static ColorSpace.Rgb rgbColorSpace(
			final String name,
			final float[] transform,
			final float[] whitePoint,
			final ColorSpace.Rgb.TransferParameters function)
	{
		ColorSpace.Rgb colorSpace = new ColorSpace.Rgb(name, transform, whitePoint, function);
		return colorSpace;
	}
}
