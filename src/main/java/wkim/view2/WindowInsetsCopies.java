/*
 * Returns a new WindowInsets.Builder that is initialized from an existing WindowInsets, with one
 * separate builder for each call.
 */
package wkim.view2;

import android.view.WindowInsets;

/**
 * Constructs copying {@link WindowInsets.Builder} instances.
 */
public final class WindowInsetsCopies {

  public static WindowInsets.Builder newWindowInsetsBuilderFrom(
      WindowInsets windowInsets) {
    return new WindowInsets.Builder(windowInsets);
  }
}
