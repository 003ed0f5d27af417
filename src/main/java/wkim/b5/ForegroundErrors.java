/*
 * Returns the detail message of a ForegroundServiceStartNotAllowedException.
 */
package wkim.b5;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundErrors {
  public static String messageOf(ForegroundServiceStartNotAllowedException foregroundException) {
    // The message may be null; a null argument raises NullPointerException.
    return foregroundException.getMessage();
  }
}
