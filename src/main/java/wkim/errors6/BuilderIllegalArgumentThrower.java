/*
 * Appends two values to a builder the caller passes in, then throws IllegalArgumentException
 * carrying the builder's whole text.
 */
package wkim.errors6;

public final class BuilderIllegalArgumentThrower {
	public static void throwFromBuilder(
			final StringBuilder stringBuilder,
			final Object suffix,
			final Object message)
	{
		// The caller's builder is changed in place, so any text it already held leads the message
		// and stays in the builder afterwards.
		stringBuilder.append(suffix);
		stringBuilder.append(message);
		throw new IllegalArgumentException(stringBuilder.toString());
	}
}
