/*
 * Declares a final class whose only member, a static apply method, has an empty body.
 */
package wkim.gnss;

public final class Stub11 {

  public static void apply() {
  }
}
