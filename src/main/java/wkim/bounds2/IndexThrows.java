/*
 * Always throws IndexOutOfBoundsException whose message is prefix, index, value and delta appended
 * with no separators.
 */
package wkim.bounds2;

public final class IndexThrows {

  public static void throwIndexOutOfBounds(
      String prefix, int index, Object value, int delta) {
    throw new IndexOutOfBoundsException(
        new StringBuilder(prefix).append(index).append(value).append(delta).toString());
  }
}
