/*
 * Always throws an IllegalArgumentException whose message joins the three arguments' string forms
 * in order.
 */
package wkim.arguments2;

/**
 * Throws a three-part {@link IllegalArgumentException}.
 */
public final class ArgumentErrors {

  public static void throwIllegalArgument3(Object first, Object second, Object third) {
    // The leading empty string makes each argument convert to text, and a null argument appears as
    // "null".
    throw new IllegalArgumentException("" + first + second + third);
  }
}
