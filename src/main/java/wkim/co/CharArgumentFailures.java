/*
 * Throws IllegalArgumentException whose message ends with the int shown as a character.
 */
package wkim.co;

public final class CharArgumentFailures {
  public static void fail(String bounds, Object value,
      int character) {
    // The char cast prints the character, not the number: "x", 3 and 65 give "x3A".
    throw new IllegalArgumentException(bounds + value + ((char) character));
  }
}
