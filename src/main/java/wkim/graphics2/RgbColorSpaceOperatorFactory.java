/*
 * Builds a new ColorSpace.Rgb whose transfer curve is a pair of DoubleUnaryOperator functions
 * rather than fixed parameters, along with a name, a transform array, a white point array and the
 * min and max bounds of component values. All seven arguments go to the platform constructor in
 * the same order they are received, so the two operators must stay in that order.
 */
package wkim.graphics2;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

public final class RgbColorSpaceOperatorFactory {
	public static ColorSpace.Rgb rgbColorSpace(
			final String name,
			final float[] transform,
			final float[] whitePoint,
			final DoubleUnaryOperator transferFunction,
			final DoubleUnaryOperator transferFunctionInverse,
			final float min,
			final float max)
	{
		return new ColorSpace.Rgb(
				name,
				transform,
				whitePoint,
				transferFunction,
				transferFunctionInverse,
				min,
				max);
	}
}
