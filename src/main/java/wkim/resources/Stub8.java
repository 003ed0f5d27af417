/*
 * Declares a final class whose only member, a static apply method, has an empty body.
 */
package wkim.resources;

public final class Stub8 {

  public static void apply() {
  }
}
