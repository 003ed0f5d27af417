/*
 * Holds an immutable integer width and height with value equality and an area floored at 1, which
 * computeRiskScore uses as the divisor of each box's area ratio.
 */
package com.solvitia.nsfw;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageSize {
   private final int width;
   private final int height;

   public ImageSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   // Default-argument bridge: each set mask bit keeps the matching value of the source size
   public static ImageSize copyWithDefaults(ImageSize size, int width, int height, int mask, Object marker) {
      // Bit 1 keeps the width and bit 2 keeps the height of the source size.
      if((mask & 1) != 0) {
         width = size.width;
      }

      if((mask & 2) != 0) {
         height = size.height;
      }

      return size.copy(width, height);
   }

   /**
    * getWidthValue and getHeightValue return the same fields as getWidth and getHeight.
    */
   public final int getWidthValue() {
      return this.width;
   }

   public final int getHeightValue() {
      return this.height;
   }

   @NotNull
   public final ImageSize copy(int width, int height) {
      return new ImageSize(width, height);
   }

   // Never below 1, so it is safe as a divisor
   public final float getArea() {
      // 640 by 480 gives 307200, while a zero or negative product, as with width 0, gives 1.
      return (float)RangesKt.coerceAtLeast(this.width * this.height, 1);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ImageSize)) {
         return false;
      } else {
         ImageSize size = (ImageSize)other;
         if(this.width != size.width) {
            return false;
         } else {
            return this.height == size.height;
         }
      }
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public int hashCode() {
      // Combines width and height with the multiplier 31, consistent with equals comparing both.
      return Integer.hashCode(this.width) * 31 + Integer.hashCode(this.height);
   }

   @Override
   @NotNull
   public String toString() {
      return "ImageSize(width=" + this.width + ", height=" + this.height + ")";
   }
}
