package wkim.view2;

import android.view.WindowInsets;

/**
 * Constructs bare {@link WindowInsets.Builder} instances.
 */
public final class WindowInsetsBuilders {

  /**
   * Each call returns a new empty builder, so callers never share state.
   */
  public static WindowInsets.Builder newWindowInsetsBuilder() {
    return new WindowInsets.Builder();
  }
}
