/*
 * Plans the regions of an image to examine. The whole image always comes first. Images whose
 * longer side is at least 1.35 times the shorter also get square crops as large as the shorter
 * side, slid along the longer side at evenly spread offsets. maxCrops caps the extra crops, so at
 * most maxCrops + 1 regions result.
 */
package com.solvitia.nsfw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class NsfwDetectorKt {
   private static final float CROP_STRIDE_RATIO = 0.4F;
   private static final float EXTRA_CROPS_ASPECT_RATIO = 1.35F;

   // Full image first, then square crops along the longer side for elongated images
   @NotNull
   public static final List<CropRegion> computeCropRegions(int originalWidth, int originalHeight, int maxCrops) {
      CropRegion full = new CropRegion(0, 0, originalWidth, originalHeight);
      int shorter = Math.min(originalWidth, originalHeight);
      int longer = Math.max(originalWidth, originalHeight);
      // Returns the whole image alone when either side is zero or negative, when maxCrops is not
      // positive, or when the image is close to square.
      if(!(shorter <= 0) && maxCrops > 0 && !((float)longer / (float)shorter < EXTRA_CROPS_ASPECT_RATIO)) {
         float shorterSide = (float)shorter;
         int range = longer - shorter;
         int stride = RangesKt.coerceAtLeast((int)(shorterSide * CROP_STRIDE_RATIO), 1);
         // For 1000 by 400 with maxCrops 5, the range is 600 and the stride is 160, so 600/160 + 1
         // gives 4 tiles, with offsets 0, 200, 400 and 600.
         int requiredTiles = range / stride + 1;
         int tileCount = Math.min(maxCrops, RangesKt.coerceAtLeast(requiredTiles, 1));
         List<Integer> offsets;
         if(tileCount == 1) {
            // A single crop is centered, so a range of 600 gives an offset of 300.
            offsets = CollectionsKt.listOf(MathKt.roundToInt((float)range / 2.0F));
         } else {
            Iterable<Integer> indices = RangesKt.until(0, tileCount);
            Collection<Integer> spreadOffsets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator<Integer> indexIterator = indices.iterator();

            // Spread the offsets evenly from 0 to range
            while(indexIterator.hasNext()) {
               int index = ((IntIterator)indexIterator).nextInt();
               Integer spreadOffset = MathKt.roundToInt((float)index * range / (float)(tileCount - 1));
               spreadOffsets.add(spreadOffset);
            }

            // Rounding can map two indices to one offset, so repeats are dropped.
            offsets = CollectionsKt.distinct(spreadOffsets);
         }

         Collection<CropRegion> crops = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(offsets, 10));
         Iterator<Integer> offsetIterator = offsets.iterator();

         while(offsetIterator.hasNext()) {
            int offset = offsetIterator.next();
            CropRegion crop;
            // Portrait images slide the square downward, and others slide it to the right.
            if(originalHeight > originalWidth) {
               crop = new CropRegion(0, offset, originalWidth, offset + shorter);
            } else {
               crop = new CropRegion(offset, 0, offset + shorter, originalHeight);
            }

            crops.add(crop);
         }

         // Putting the full region first keeps it at the head, since distinct keeps the first of
         // any equal regions.
         return CollectionsKt.distinct(CollectionsKt.plus((Collection<CropRegion>)CollectionsKt.listOf(full), crops));
      } else {
         return CollectionsKt.listOf(full);
      }
   }
}
