/*
 * Throws IllegalArgumentException whose message joins a prefix, two ints and two objects in
 * argument order with no separators. For example, prefix "x", 2, "a", 3, "b" yields the message
 * "x2a3b".
 */
package wkim.errors6;

public final class IllegalArgumentThrower {
	public static void throwFormatted(
			String prefix,
			int objectCountAsNumber,
			Object formattedObjects,
			int propertyCountAsNumber,
			Object propertyObjects)
	{
		throw new IllegalArgumentException(
				new StringBuilder(prefix)
						.append(objectCountAsNumber)
						.append(formattedObjects)
						.append(propertyCountAsNumber)
						.append(propertyObjects)
						.toString());
	}
}
