/*
 * Unconditionally throws a new AssertionError carrying no message or cause.
 */
package wkim.checks3;

public final class AssertionThrower {
    public static void throwAssertion() {
        throw new AssertionError();
    }
}
