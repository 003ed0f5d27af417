/*
 * Converts between density-independent pixels and physical pixels using the display density from
 * the context's resources: multiply to get pixels, divide to get back.
 */
package com.github.fendavex.util;

import android.content.Context;
import android.content.res.Resources;

import org.jetbrains.annotations.NotNull;

public final class DensityUtilKt {
   public static final float dpToPx(@NotNull Context context, float dp) {
      Resources resources = context.getResources();
      // At density 2.0, 16 dp gives 32 px.
      return dp * resources.getDisplayMetrics().density;
   }

   public static final float pxToDp(@NotNull Context context, float px) {
      Resources resources = context.getResources();
      return px / resources.getDisplayMetrics().density;
   }
}
