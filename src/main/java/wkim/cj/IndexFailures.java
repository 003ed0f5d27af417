/*
 * Throws NullPointerException with a message such as "at index 3".
 */
package wkim.cj;

public final class IndexFailures {
  public static void failIndex(int index) {
    throw new NullPointerException("at index " + index);
  }
}
