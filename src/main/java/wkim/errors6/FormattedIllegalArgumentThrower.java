/*
 * Starts a message from a string, appends three objects' string forms with no separators, and
 * throws IllegalArgumentException, so the method never returns normally. A null first argument
 * makes the StringBuilder constructor throw NullPointerException instead, while null objects
 * append as the text null.
 */
package wkim.errors6;

public final class FormattedIllegalArgumentThrower {
	public static void throwFormatted(
			final String formattedObjects,
			final Object objects,
			final Object property,
			final Object propertyObjects)
	{
		throw new IllegalArgumentException(
				new StringBuilder(formattedObjects)
						.append(objects)
						.append(property)
						.append(propertyObjects)
						.toString());
	}
}
