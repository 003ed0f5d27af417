/*
 * Throws IOException reporting that the declared and sent byte counts differ.
 */
package wkim.co;

import java.io.IOException;

public final class ContentLengthChecks {
  public static void failContentLength(long contentLength,
      int bytesSent) throws IOException {
    // For example, 100 and 80 give "Content-Length (100) and stream length (80) disagree".
    throw new IOException("Content-Length (" + contentLength + ") and stream length (" + bytesSent + ") disagree");
  }
}
