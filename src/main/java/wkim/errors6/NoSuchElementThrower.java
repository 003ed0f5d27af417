/*
 * Throws a new NoSuchElementException without a message each time its static method runs.
 */
package wkim.errors6;

import java.util.NoSuchElementException;

public final class NoSuchElementThrower {
	public static void throwNoSuchElement()
	{
		throw new NoSuchElementException();
	}
}
