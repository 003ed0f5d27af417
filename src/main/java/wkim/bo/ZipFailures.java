/*
 * Throws zip4j's ZipException whose message is the text directly followed by the compression type.
 */
package wkim.bo;

import net.lingala.zip4j.exception.ZipException;

public final class ZipFailures {
  public static void fail(String unsupportedCompression,
      Object compressionType) throws ZipException {
    throw new ZipException(unsupportedCompression + compressionType);
  }
}
