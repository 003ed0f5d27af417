/*
 * Always throws a checked SdpException that carries the given message.
 */
package wkim.sdp;

import android.javax.sdp.SdpException;

public final class SdpThrows {

  public static void throwSdpException(String message) throws SdpException {
    throw new SdpException(message);
  }
}
