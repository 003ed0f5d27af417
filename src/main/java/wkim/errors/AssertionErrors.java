/*
 * Throws an AssertionError built from any object; a Throwable argument also becomes its cause.
 */
package wkim.errors;

public final class AssertionErrors {

    public static void throwAssertion(final Object message) {
        throw new AssertionError(message);
    }
}
