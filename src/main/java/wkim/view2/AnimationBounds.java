/*
 * Pairs two Insets into a new WindowInsetsAnimation.Bounds, passing the lower bound first and the
 * upper bound second to the constructor.
 */
package wkim.view2;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

/**
 * Constructs {@link WindowInsetsAnimation.Bounds} pairs.
 */
public final class AnimationBounds {

  public static WindowInsetsAnimation.Bounds newAnimationBounds(Insets lowerBound,
      Insets upperBound) {
    return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
  }
}
