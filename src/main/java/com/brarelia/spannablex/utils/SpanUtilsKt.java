package com.brarelia.spannablex.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.widget.TextView;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

public final class SpanUtilsKt {
   // Falls back to red when the color string cannot be parsed
   public static final int parseColorSafely(@NotNull String color) {
      try {
         return Color.parseColor(color);
      } catch (Exception e) {
         return -65536;
      }
   }

   /**
    * Uses the system display metrics, not those of any app context. Example: 10dp at density 2
    * gives 20.
    */
   public static final int dpToPx(int dp) {
      Resources resources = Resources.getSystem();
      return MathKt.roundToInt((float)dp * resources.getDisplayMetrics().density);
   }

   public static final int spToPx(int sp) {
      Resources resources = Resources.getSystem();
      return MathKt.roundToInt((float)sp * resources.getDisplayMetrics().scaledDensity);
   }

   /**
    * TextView.getTextSize is already in pixels, so only rounding is applied.
    */
   public static final int getTextSizePx(@NotNull TextView textView) {
      return MathKt.roundToInt(textView.getTextSize());
   }

}
