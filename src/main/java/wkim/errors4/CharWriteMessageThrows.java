/*
 * Always throws ArrayIndexOutOfBoundsException that reports ch as a char and i as the index.
 */
package wkim.errors4;

public final class CharWriteMessageThrows {

  public static void throwCharWriteArrayIndex(int ch, int i) {
    // The char cast keeps only the low 16 bits of ch.
    String message = "Failed writing " + (char) ch + " at index " + i;
    throw new ArrayIndexOutOfBoundsException(message);
  }
}
