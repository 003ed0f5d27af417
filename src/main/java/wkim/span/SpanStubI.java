/*
 * Holds one static initialize method that takes no arguments and has an empty body.
 */
package wkim.span;

public final class SpanStubI {
  public static void initialize() {
    // No-op initialization
  }
}
