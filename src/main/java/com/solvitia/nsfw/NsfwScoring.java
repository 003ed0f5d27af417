/*
 * Turns labeled detections into one risk score from 0 to 1. Only labels in the static multiplier
 * map count. Each matching detection's second component is scaled by the label multiplier and by a
 * weight from the box's share of the image area, then clamped to 1. The contributions then combine
 * so that more or stronger detections push the score toward 1.
 */
package com.solvitia.nsfw;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class NsfwScoring {
   public static final float DEFAULT_THRESHOLD = 0.65F;
   @NotNull
   public static final NsfwScoring INSTANCE = new NsfwScoring();
   @NotNull
   private static final Map<String,Float> highRiskMultipliers;

   static {
      // A multiplier above 1 lets a modest value saturate: 0.4 times 3.0 is 1.2, which clamps to 1
      // and drives the score to 1.
      Pair[] pairs = new Pair[8];
      Float exposedMultiplier = 3.0F;
      pairs[0] = TuplesKt.to("GENITALIA_EXPOSED", exposedMultiplier);
      pairs[1] = TuplesKt.to("FEMALE_GENITALIA_EXPOSED", exposedMultiplier);
      pairs[2] = TuplesKt.to("MALE_GENITALIA_EXPOSED", exposedMultiplier);
      Float coveredMultiplier = 1.5F;
      pairs[3] = TuplesKt.to("GENITALIA_COVERED", coveredMultiplier);
      pairs[4] = TuplesKt.to("FEMALE_GENITALIA_COVERED", coveredMultiplier);
      pairs[5] = TuplesKt.to("ANUS_EXPOSED", 2.4F);
      pairs[6] = TuplesKt.to("FEMALE_BREAST_EXPOSED", 0.9F);
      pairs[7] = TuplesKt.to("BUTTOCKS_EXPOSED", 0.8F);

      highRiskMultipliers = MapsKt.mapOf(pairs);
   }

   // Damps the contribution of detections covering a small part of the image
   public final float getSizeWeight(float areaRatio) {
      // A box covering a ratio of 0.005 of the image falls in the middle band and gets 0.8.
      return areaRatio < 0.002F ? 0.55F : (areaRatio < 0.01F ? 0.8F : 1.0F);
   }

   public final boolean isHighRisk(@NotNull String name) {
      return highRiskMultipliers.containsKey(name);
   }

   // Lower values mean higher risk; unknown labels get 5
   public final int getRiskLevel(@NotNull String name) {
      switch(name) {
      case "FEMALE_BREAST_EXPOSED":
         return 3;
      case "GENITALIA_COVERED":
         return 1;
      case "BUTTOCKS_EXPOSED":
         return 4;
      case "FEMALE_GENITALIA_EXPOSED":
         // The three exposed-genitalia labels break out of the switch and return 0, the highest
         // risk.
         break;
      case "MALE_GENITALIA_EXPOSED":
         break;
      case "ANUS_EXPOSED":
         return 2;
      case "GENITALIA_EXPOSED":
         break;
      case "FEMALE_GENITALIA_COVERED":
         return 1;
      default:
         return 5;
      }

      return 0;
   }

   // Combines the detections as independent probabilities: 1 - product of (1 - contribution)
   public final float computeRiskScore(@NotNull List<NsfwDetection> detections, @NotNull ImageSize imageSize) {
      // Holds the product of 1 minus each contribution; starting at 1 makes an empty or
      // all-unknown list score 0.
      float risk = 1.0F;
      Iterator<NsfwDetection> iterator = detections.iterator();

      while(iterator.hasNext()) {
         NsfwDetection detection = iterator.next();
         Float multiplierValue = highRiskMultipliers.get(detection.component1());
         if(multiplierValue != null) {
            float multiplier = multiplierValue.floatValue();
            float intensity = detection.component2() * multiplier;
            float areaRatio = detection.getBox().getArea() / imageSize.getArea();
            float sizeWeight = INSTANCE.getSizeWeight(areaRatio);
            float contribution = RangesKt.coerceIn(intensity * sizeWeight, 0.0F, 1.0F);
            risk *= 1.0F - contribution;
         }

      }

      // With multiplier 3.0, value 0.2 and a box of 2000 in a 100000 image, the ratio is 0.02, the
      // weight 1, the contribution 0.6 and the score 0.6. A second such detection gives 1 - 0.4 ×
      // 0.4 = 0.84.
      return RangesKt.coerceIn(1.0F - risk, 0.0F, 1.0F);
   }
}
