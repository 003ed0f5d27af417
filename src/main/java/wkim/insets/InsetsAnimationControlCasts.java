/*
 * Casts an Object to WindowInsetsAnimationControlListener and returns it. A wrongly typed non-null
 * argument throws ClassCastException, and null is returned as null.
 */
package wkim.insets;

import android.view.WindowInsetsAnimationControlListener;

/**
 * Casts to {@link WindowInsetsAnimationControlListener}.
 */
public final class InsetsAnimationControlCasts {

  public static WindowInsetsAnimationControlListener asWindowInsetsAnimationControlListener(
      Object listener) {
    return (WindowInsetsAnimationControlListener) listener;
  }
}
