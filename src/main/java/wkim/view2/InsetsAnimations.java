/*
 * Creates a WindowInsetsAnimation on each call from an insets type mask, an Interpolator and a
 * duration in milliseconds, passing all three unchanged to the platform constructor.
 */
package wkim.view2;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/**
 * Constructs {@link WindowInsetsAnimation} instances.
 */
public final class InsetsAnimations {

  public static WindowInsetsAnimation newWindowInsetsAnimation(int typeMask,
      Interpolator interpolator, long durationMillis) {
    return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
  }
}
