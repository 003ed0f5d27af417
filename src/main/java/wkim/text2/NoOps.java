/*
 * Declares a static method whose body is empty, so calling it has no effect.
 */
package wkim.text2;

public final class NoOps {

  public static void doNothing() {}
}
