/*
 * Reports whether an object is a ForegroundServiceStartNotAllowedException instance.
 */
package wkim.b5;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundChecks {
  public static boolean isForegroundException(Object foregroundException) {
    // For null the instanceof test yields false, so no exception is thrown.
    return foregroundException instanceof ForegroundServiceStartNotAllowedException;
  }
}
