/*
 * Always throws a checked AMapException built from message, the literal 2 and other.
 */
package wkim.errors4;

import com.amap.api.services.core.AMapException;

public final class AMapCodeThrows {

  public static void throwAMapExceptionWithCode(String message, String other) throws AMapException {
    throw new AMapException(message, 2, other);
  }
}
