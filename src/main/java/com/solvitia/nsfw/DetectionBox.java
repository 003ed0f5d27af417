/*
 * Holds an immutable float box given by its top-left corner plus width and height, from which the
 * right edge, the bottom edge and a clamped area are derived. Equality and hashing go field by
 * field through Float.compare and Float.hashCode. computeRiskScore divides this box's area by the
 * image area to weight each detection.
 */
package com.solvitia.nsfw;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DetectionBox {
   private final float left;
   private final float top;
   private final float width;
   private final float height;

   /**
    * Unlike CropRegion, the last two values are extents, not edges: left 10 with width 30 puts the
    * right edge at 40.
    */
   public DetectionBox(float left, float top, float width, float height) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
   }

   // Default-argument bridge: each set mask bit keeps the matching value of the source box
   public static DetectionBox copyWithDefaults(DetectionBox box, float left, float top, float width, float height, int mask, Object marker) {
      // Bits 1, 2, 4 and 8 keep left, top, width and height from the box; mask 12 keeps the size
      // and moves the corner to the given values.
      if((mask & 1) != 0) {
         left = box.left;
      }

      if((mask & 2) != 0) {
         top = box.top;
      }

      if((mask & 4) != 0) {
         width = box.width;
      }

      if((mask & 8) != 0) {
         height = box.height;
      }

      return box.copy(left, top, width, height);
   }

   /**
    * getLeftCoord, getTopCoord, getWidthValue and getHeightValue return the same fields as the
    * plain getters.
    */
   public final float getLeftCoord() {
      return this.left;
   }

   public final float getTopCoord() {
      return this.top;
   }

   public final float getWidthValue() {
      return this.width;
   }

   public final float getHeightValue() {
      return this.height;
   }

   public final float getHeight() {
      return this.height;
   }

   public final float getLeft() {
      return this.left;
   }

   public final float getTop() {
      return this.top;
   }

   public final float getWidth() {
      return this.width;
   }

   @NotNull
   public final DetectionBox copy(float left, float top, float width, float height) {
      return new DetectionBox(left, top, width, height);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof DetectionBox)) {
         return false;
      } else {
         DetectionBox box = (DetectionBox)other;
         // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
         // matches Float.hashCode, so equal boxes hash alike.
         if(Float.compare(this.left, box.left) != 0) {
            return false;
         } else if(Float.compare(this.top, box.top) != 0) {
            return false;
         } else if(Float.compare(this.width, box.width) != 0) {
            return false;
         } else {
            return Float.compare(this.height, box.height) == 0;
         }
      }
   }

   // Negative extents count as zero
   public final float getArea() {
      // A 20 by 10 box gives 200, and width -5 with height 10 gives 0.
      return RangesKt.coerceAtLeast(this.width, 0.0F) * RangesKt.coerceAtLeast(this.height, 0.0F);
   }

   public final float getBottom() {
      return this.top + this.height;
   }

   @Override
   public int hashCode() {
      int result = Float.hashCode(this.left);
      result = ((result * 31 + Float.hashCode(this.top)) * 31 + Float.hashCode(this.width)) * 31 + Float.hashCode(this.height);
      return result;
   }

   public final float getRight() {
      return this.left + this.width;
   }

   @Override
   @NotNull
   public String toString() {
      return "DetectionBox(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
   }
}
