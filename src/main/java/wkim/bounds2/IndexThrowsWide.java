/*
 * Always throws IndexOutOfBoundsException whose message is prefix, index, value, delta and extra
 * appended in that order with no separators. Any spacing has to come from the arguments
 * themselves.
 */
package wkim.bounds2;

public final class IndexThrowsWide {

  public static void throwIndexOutOfBoundsWide(
      String prefix, int index, Object value, int delta, Object extra) {
    throw new IndexOutOfBoundsException(
        new StringBuilder(prefix)
            .append(index)
            .append(value)
            .append(delta)
            .append(extra)
            .toString());
  }
}
