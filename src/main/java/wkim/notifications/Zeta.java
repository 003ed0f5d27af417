/*
 * Provides one static method whose body is empty, so calling it does nothing.
 */
package wkim.notifications;

public final class Zeta {
    public static void noOp() {
    }
}
