/*
 * Both methods throw an IllegalStateException with prefix plus detail as its message; raise simply
 * delegates to throwIllegalStateSingle.
 */
package wkim.check;

public final class IllegalStateSingleThrower {

    public static void throwIllegalStateSingle(String prefix, Object detail) {
        throw new IllegalStateException(
                new StringBuilder(prefix).append(detail).toString()
        );
    }

    public static void raise(String prefix, Object detail) {
        throwIllegalStateSingle(prefix, detail);
    }
}
