/*
 * Declares a final class whose only member, a static apply method, has an empty body.
 */
package wkim.view2;

public final class Stub32 {

  public static void apply() {
  }
}
