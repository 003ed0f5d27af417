/*
 * Throws zip4j's ZipException with the given text directly followed by the file name.
 */
package wkim.ao;

import net.lingala.zip4j.exception.ZipException;

public final class ZipPathFailures {
  public static void fail(String invalidZipStreamConstant,
      Object fileName) throws ZipException {
    throw new ZipException(invalidZipStreamConstant + fileName);
  }
}
