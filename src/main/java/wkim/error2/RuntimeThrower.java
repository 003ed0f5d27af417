/*
 * Throws an unchecked RuntimeException that carries the given message unchanged.
 */
package wkim.error2;

public final class RuntimeThrower {
  public static void throwRuntime(String message) {
    throw new RuntimeException(message);
  }
}
