/*
 * Provides one static method whose body is empty, so calling it does nothing.
 */
package wkim.fonts;

public final class Epsilon {
    public static void noOp() {
    }
}
