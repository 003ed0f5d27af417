/*
 * Casts an object to ForegroundServiceStartNotAllowedException so its members can be used.
 */
package wkim.b5;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundCast {
  public static ForegroundServiceStartNotAllowedException asForegroundException(
      Object foregroundException) {
    // Any other type raises ClassCastException here, while null passes through as null.
    return ((ForegroundServiceStartNotAllowedException) foregroundException);
  }
}
