/*
 * Always throws IndexOutOfBoundsException and uses value unchanged as its message.
 */
package wkim.errors4;

public final class IndexStringThrows {

  public static void throwIndexOutOfBounds(String value) {
    throw new IndexOutOfBoundsException(value);
  }
}
