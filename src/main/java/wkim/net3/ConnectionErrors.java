package wkim.net3;

import java.io.IOException;

/**
 * Throws an I/O error reporting a failed connect.
 */
public final class ConnectionErrors {

  /**
   * Always throws, never returns. For example, port 80 ends the message with ":80".
   */
  public static void throwConnectFailure(Object address, int port) throws IOException {
    throw new IOException("Could not connect to " + address + ":" + port);
  }
}
