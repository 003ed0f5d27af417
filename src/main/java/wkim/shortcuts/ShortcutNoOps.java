/*
 * Provides a static method whose body does nothing when it is called.
 */
package wkim.shortcuts;

public final class ShortcutNoOps {

    public static void noOp() {
    }
}
