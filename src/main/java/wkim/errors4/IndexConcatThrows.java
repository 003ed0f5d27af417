/*
 * Always throws IndexOutOfBoundsException with prefix, index and actual joined: "at ", 2 and "x"
 * give "at 2x".
 */
package wkim.errors4;

public final class IndexConcatThrows {

  public static void throwIndexOutOfBoundsConcatenated(String prefix, int index, Object actual) {
    throw new IndexOutOfBoundsException(
        new StringBuilder(prefix).append(index).append(actual).toString());
  }
}
