/*
 * Always throws a checked AMapException that carries only the given message.
 */
package wkim.errors4;

import com.amap.api.services.core.AMapException;

public final class AMapThrows {

  public static void throwAMapException(String message) throws AMapException {
    throw new AMapException(message);
  }
}
