/*
 * Always throws ArrayIndexOutOfBoundsException that names ch as a char and i as the index.
 */
package wkim.errors4;

public final class CharWriteThrows {

  public static void throwCharWriteFailure(int ch, int i) {
    throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) ch + " at index " + i);
  }
}
