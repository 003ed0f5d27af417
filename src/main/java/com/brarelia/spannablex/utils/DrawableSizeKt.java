package com.brarelia.spannablex.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers that size a drawable's bounds in place and return the same instance so calls can be
 * chained.
 */
public final class DrawableSizeKt {
   // Sizes the drawable to the text size of the view, or to its intrinsic size when there is no view
   @NotNull
   public static final <T extends TextView> Drawable fitDrawableToView(@NotNull Drawable drawable, @Nullable T textView) {
      // With a view, the bounds become a square at its text size, e.g. 42.6px text gives 43x43.
      if (textView != null) {
         int textSizePx = SpanUtilsKt.getTextSizePx(textView);
         Drawable it = setDrawableBounds(drawable, textSizePx, textSizePx);
         // setDrawableBounds returns its non-null argument, so this branch always returns once a
         // view is given.
         if (it != null) {
            return drawable;
         }
      }

      setDrawableBounds(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable;
   }

   @NotNull
   public static final Drawable setDrawableBounds(@NotNull Drawable drawable, int width, int height) {
      // Bounds are anchored at the origin, so only the width and height carry meaning.
      drawable.setBounds(0, 0, width, height);
      return drawable;
   }

   // Default-argument bridge: the height falls back to the width when bit 2 of the mask is set
   public static Drawable setDrawableBounds$default(Drawable drawable, int width, int height, int mask, Object marker) {
      if ((mask & 2) != 0) {
         height = width;
      }

      return setDrawableBounds(drawable, width, height);
   }

   @NotNull
   public static final DrawableSize squareDrawableSize(int size) {
      return new DrawableSize(size, size);
   }
}
