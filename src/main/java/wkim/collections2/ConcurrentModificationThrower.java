/*
 * Throws a new ConcurrentModificationException with no message each time its one static method
 * runs.
 */
package wkim.collections2;

import java.util.ConcurrentModificationException;

public final class ConcurrentModificationThrower {
	public static void throwConcurrentModification()
	{
		throw new ConcurrentModificationException();
	}
}
