/*
 * Holds an immutable rectangle given by integer edge coordinates, with value equality, copying,
 * and conversion to an Android Rect or a compact bracket string. computeCropRegions builds its
 * results from these, and its distinct call relies on the matching equals and hashCode to drop
 * repeated regions.
 */
package com.solvitia.nsfw;

import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CropRegion {
   private final int left;
   private final int top;
   private final int right;
   private final int bottom;

   /**
    * Stores the edges as given, with no ordering check, so right and bottom are coordinates, not
    * width and height.
    */
   public CropRegion(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   // Default-argument bridge: each set mask bit keeps the matching value of the source region
   public static CropRegion copyWithDefaults(CropRegion region, int left, int top, int right, int bottom, int mask, Object marker) {
      // Bits 1, 2, 4 and 8 select left, top, right and bottom; mask 5 keeps left and right from
      // the region and takes top and bottom from the arguments.
      if((mask & 1) != 0) {
         left = region.left;
      }

      if((mask & 2) != 0) {
         top = region.top;
      }

      if((mask & 4) != 0) {
         right = region.right;
      }

      if((mask & 8) != 0) {
         bottom = region.bottom;
      }

      return region.copy(left, top, right, bottom);
   }

   public final int getLeft() {
      return this.left;
   }

   public final int getTop() {
      return this.top;
   }

   public final int getRight() {
      return this.right;
   }

   public final int getBottom() {
      return this.bottom;
   }

   @NotNull
   public final CropRegion copy(int left, int top, int right, int bottom) {
      return new CropRegion(left, top, right, bottom);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
        return true;
      } else if(!(other instanceof CropRegion)) {
         return false;
      } else {
         CropRegion region = (CropRegion)other;
         if(this.left != region.left) {
            return false;
         } else if(this.top != region.top) {
            return false;
         } else if(this.right != region.right) {
            return false;
         } else {
            return this.bottom == region.bottom;
         }
      }
   }

   public final int getBottomCoord() {
      return this.bottom;
   }

   /**
    * Returns the same field as getLeft, and each Coord getter mirrors its plain getter the same
    * way.
    */
   public final int getLeftCoord() {
      return this.left;
   }

   @Override
   public int hashCode() {
      // Folds the four edges with the multiplier 31, in the same field order that equals compares,
      // so equal regions always hash alike.
      int result = Integer.hashCode(this.left);
      result = ((result * 31 + Integer.hashCode(this.top)) * 31 + Integer.hashCode(this.right)) * 31 + Integer.hashCode(this.bottom);
      return result;
   }

   public final int getRightCoord() {
      return this.right;
   }

   public final int getTopCoord() {
      return this.top;
   }

   @NotNull
   public final String toBracketString() {
      // Edges 0, 0, 400, 400 give [0,0,400,400], with no spaces or field names, unlike toString.
      return "[" + this.left + "," + this.top + "," + this.right + "," + this.bottom + "]";
   }

   @NotNull
   public final Rect toRect() {
      return new Rect(this.left, this.top, this.right, this.bottom);
   }

   @Override
   @NotNull
   public String toString() {
      return "CropRegion(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
   }
}
