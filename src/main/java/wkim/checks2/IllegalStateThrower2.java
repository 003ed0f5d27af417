/*
 * Throws IllegalStateException with the detail's toString as its message; a null detail raises
 * NullPointerException instead.
 */
package wkim.checks2;

public final class IllegalStateThrower2 {
  public static void throwIllegalState(Object detail) {
    throw new IllegalStateException(detail.toString());
  }
}
