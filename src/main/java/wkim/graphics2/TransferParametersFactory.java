package wkim.graphics2;

import android.graphics.ColorSpace;

public final class TransferParametersFactory {
	/**
	 * The parameter order is g first and then a to f; the platform constructor takes g last. The curve
	 * is (a*x + b)^g + e for x >= d and c*x + f below d, so swapping g and a changes the curve.
	 */
	public static ColorSpace.Rgb.TransferParameters transferParameters(
			final double g,
			final double a,
			final double b,
			final double c,
			final double d,
			final double e,
			final double f)
	{
		ColorSpace.Rgb.TransferParameters transferParameters =
				new ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g);
		return transferParameters;
	}
}
