/*
 * Throws java.net ConnectException naming the server and port that could not be reached.
 */
package wkim.d;

import java.net.ConnectException;

public final class SocketFailures {
  public static void failTimeout(Object serverName,
      int port) throws ConnectException {
    // The server name directly follows the fixed text, then a colon and the port, e.g. "host:443"
    // at the end.
    throw new ConnectException("Socket timeout error (8sec)" + serverName + ":" + port);
  }
}
