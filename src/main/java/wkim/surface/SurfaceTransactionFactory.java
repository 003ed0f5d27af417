/*
 * Creates a new empty SurfaceControl.Transaction that batches surface changes until it is applied.
 */
package wkim.surface;

import android.view.SurfaceControl;

public final class SurfaceTransactionFactory {
  public static SurfaceControl.Transaction newTransaction() {
    return new SurfaceControl.Transaction();
  }
}
