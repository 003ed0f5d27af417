/*
 * Always throws ArrayIndexOutOfBoundsException. ch is cast to char, so 65 prints as A.
 */
package wkim.errors4;

public final class CharWriteLongThrows {

  public static void throwCharWriteFailure(int ch, long i) {
    throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) ch + " at index " + i);
  }
}
