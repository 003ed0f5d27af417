/*
 * Throws UnsupportedOperationException whose message is the text followed by the object's string
 * form.
 */
package wkim.unsupported3;

public final class UnsupportedThrower {
  public static void throwUnsupported(String message, Object object) {
    throw new UnsupportedOperationException(new StringBuilder(message).append(object).toString());
  }
}
