/*
 * Offers one static method whose body is empty, so calling it has no effect.
 */
package wkim.graphics2;

public final class NoOpOne {
	public static void doNothing()
	{
	}
}
