/*
 * Throws IllegalArgumentException reading "a to b unknown" from both arguments' string forms, null
 * printing as null.
 */
package wkim.precondition;

public final class Preconditions2 {
  public static void throwUnknownConversion(
      Object arg1, Object arg2) {
    throw new IllegalArgumentException(
        arg1 + " to " + arg2 + " unknown");
  }
}
