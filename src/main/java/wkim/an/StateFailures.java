/*
 * Throws an IllegalStateException whose message joins the text and four values in order with no
 * separators.
 */
package wkim.an;

public final class StateFailures {
  public static void fail(String tmpLimitExceeded,
      Object maxTotalSnapshotSize, Object bytesDownloaded, Object maxSnapshotSize, Object tmpSize) {
    // For example, "limit " with 10, 20, 5 and 3 gives the message "limit 102053".
    throw new IllegalStateException(
        tmpLimitExceeded + maxTotalSnapshotSize + bytesDownloaded
            + maxSnapshotSize + tmpSize);
  }
}
