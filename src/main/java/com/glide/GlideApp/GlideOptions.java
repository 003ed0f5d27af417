/*
 * Narrows Glide's RequestOptions so every chained call returns GlideOptions, and adds a setter for
 * an SVGA tag. Static of* factories start a chain. Most of them build a new instance on each call.
 * The five no-argument ones (center crop, center inside, fit center, circle crop, no
 * transformation) plus no animation return one shared instance, built lazily and auto-cloned. Each
 * override only calls the base method and casts the result back. The cast holds because the base
 * returns either this or a clone, and a clone keeps the GlideOptions runtime class.
 */
package com.glide.GlideApp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.svga.glide.SVGAExtensions;

import org.jetbrains.annotations.NotNull;

public final class GlideOptions extends RequestOptions implements Cloneable {
   /**
    * These static fields cache the shared instances made by the matching no-argument of* methods.
    * Once set, each field is handed to every caller.
    */
   private static GlideOptions centerCropTransform2;
   private static GlideOptions centerInsideTransform1;
   private static GlideOptions fitCenterTransform0;
   private static GlideOptions circleCropTransform3;
   private static GlideOptions noTransformation4;
   private static GlideOptions noAnimation5;

   @CheckResult
   @NonNull
   public static GlideOptions ofPlaceholderRes(@DrawableRes int placeholderRes) {
      // A fresh instance per call, so options set on it by one caller never leak to another.
      return (new GlideOptions()).placeholder(placeholderRes);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofPlaceholderDrawable(@Nullable Drawable placeholderDrawable) {
      return (new GlideOptions()).placeholder(placeholderDrawable);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofErrorRes(@DrawableRes int errorRes) {
      return (new GlideOptions()).error(errorRes);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofErrorDrawable(@Nullable Drawable errorDrawable) {
      return (new GlideOptions()).error(errorDrawable);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofPriority(@NonNull Priority priority) {
      return (new GlideOptions()).priority(priority);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofOverride(int size) {
      // One value sets both sides: 200 requests a 200 × 200 target.
      return (new GlideOptions()).override(size);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofOverrideSize(int width, int height) {
      return (new GlideOptions()).override(width, height);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofSignature(@NonNull Key signature) {
      return (new GlideOptions()).signature(signature);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofSizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
      // The multiplier scales the target size: 0.5 on a 400 × 300 target loads at 200 × 150.
      return (new GlideOptions()).sizeMultiplier(sizeMultiplier);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      return (new GlideOptions()).diskCacheStrategy(strategy);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofSkipMemoryCache(boolean skip) {
      return (new GlideOptions()).skipMemoryCache(skip);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofNoAnimation() {
      // The null check runs unsynchronized, so two threads arriving together may each build an
      // instance. The last assignment is the one that stays cached.
      if (noAnimation5 == null) {
         // autoClone locks the instance and makes any later modifying call return a modified copy.
         // Without it, a caller adding a placeholder would change the cached options for everyone.
         noAnimation5 = (new GlideOptions()).dontAnimate().autoClone();
      }

      return noAnimation5;
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofDownsample(@NonNull DownsampleStrategy strategy) {
      return (new GlideOptions()).downsample(strategy);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofTimeout(@IntRange(from = 0L) int value) {
      // Glide reads this value as milliseconds for its HTTP loader.
      return (new GlideOptions()).timeout(value);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofEncodeFormat(@NonNull Bitmap.CompressFormat format) {
      return (new GlideOptions()).encodeFormat(format);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofEncodeQuality(@IntRange(from = 0L,to = 100L) int value) {
      // Quality 0 to 100 applies to lossy encode formats; for example, 80 with JPEG.
      return (new GlideOptions()).encodeQuality(value);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofFormat(@NonNull DecodeFormat format) {
      return (new GlideOptions()).format(format);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofFrame(@IntRange(from = 0L) long value) {
      // The value is a time in microseconds: 2000000 picks the frame about two seconds into a
      // video.
      return (new GlideOptions()).frame(value);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofCenterCrop() {
      if (centerCropTransform2 == null) {
         // Same lazy, auto-cloned caching as ofNoAnimation, keyed to its own field.
         centerCropTransform2 = (new GlideOptions()).centerCrop().autoClone();
      }

      return centerCropTransform2;
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofCenterInside() {
      if (centerInsideTransform1 == null) {
         centerInsideTransform1 = (new GlideOptions()).centerInside().autoClone();
      }

      return centerInsideTransform1;
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofFitCenter() {
      if (fitCenterTransform0 == null) {
         fitCenterTransform0 = (new GlideOptions()).fitCenter().autoClone();
      }

      return fitCenterTransform0;
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofCircleCrop() {
      if (circleCropTransform3 == null) {
         circleCropTransform3 = (new GlideOptions()).circleCrop().autoClone();
      }

      return circleCropTransform3;
   }

   @CheckResult
   @NonNull
   public static <T> GlideOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
      // The option's key and value go into the request options and become part of the cache key
      // for loads that use them.
      return (new GlideOptions()).set(option, value);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofNoTransformation() {
      if (noTransformation4 == null) {
         // dontTransform removes every transformation set so far, including the default ones for
         // the image view's scale type.
         noTransformation4 = (new GlideOptions()).dontTransform().autoClone();
      }

      return noTransformation4;
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofTransform(@NonNull Transformation<Bitmap> transformation) {
      return (new GlideOptions()).transform(transformation);
   }

   @CheckResult
   @NonNull
   public static GlideOptions ofDecode(@NonNull Class<?> clazz) {
      return (new GlideOptions()).decode(clazz);
   }

   @CheckResult
   public static GlideOptions ofSvgaTag(@NotNull String tag) {
      // Builds a new instance and passes it through setSvgaTag.
      return (new GlideOptions()).setSvgaTag(tag);
   }

   @CheckResult
   @NonNull
   public GlideOptions setSvgaTag(@NotNull String tag) {
      // The extension receives this and its result is cast back, so it must return a GlideOptions,
      // the receiver itself or a clone of it.
      return (GlideOptions) SVGAExtensions.setSVGATag(this, tag);
   }

   @Override
   @CheckResult
   public GlideOptions clone() {
      // The base clone copies fields and keeps the runtime class, which is why the cast succeeds.
      // The copy is unlocked and can be changed freely.
      return (GlideOptions) super.clone();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
      // Same pattern for every override below: call the base and narrow the return type, so a
      // chain such as ofCircleCrop().placeholder(id) stays GlideOptions.
      return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      return (GlideOptions) super.diskCacheStrategy(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions priority(@NonNull Priority priority) {
      return (GlideOptions) super.priority(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions placeholder(@Nullable Drawable drawable) {
      return (GlideOptions) super.placeholder(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions placeholder(@DrawableRes int resourceId) {
      return (GlideOptions) super.placeholder(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions error(@Nullable Drawable drawable) {
      return (GlideOptions) super.error(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions error(@DrawableRes int resourceId) {
      return (GlideOptions) super.error(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions theme(@Nullable Resources.Theme theme) {
      return (GlideOptions) super.theme(theme);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions skipMemoryCache(boolean skip) {
      return (GlideOptions) super.skipMemoryCache(skip);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions override(int width, int height) {
      return (GlideOptions) super.override(width, height);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions override(int size) {
      return (GlideOptions) super.override(size);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions dontAnimate() {
      return (GlideOptions) super.dontAnimate();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions dontTransform() {
      return (GlideOptions) super.dontTransform();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
      return (GlideOptions) super.downsample(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions timeout(@IntRange(from = 0L) int timeout) {
      return (GlideOptions) super.timeout(timeout);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCenterCrop() {
      // The optional form skips resource types that have no registered transformation instead of
      // failing on them.
      return (GlideOptions) super.optionalCenterCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions centerCrop() {
      return (GlideOptions) super.centerCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalFitCenter() {
      return (GlideOptions) super.optionalFitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fitCenter() {
      return (GlideOptions) super.fitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCenterInside() {
      return (GlideOptions) super.optionalCenterInside();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions centerInside() {
      return (GlideOptions) super.centerInside();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCircleCrop() {
      // Circle crop also resizes, since it fits the image inside a circle the size of the target.
      return (GlideOptions) super.optionalCircleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions circleCrop() {
      return (GlideOptions) super.circleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
      return (GlideOptions) super.transform(transformation);
   }

   @Override
   @SafeVarargs
   @CheckResult
   @NonNull
   public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
      // The transformations run in the order given, so a crop listed before rounded corners rounds
      // the cropped result.
      return (GlideOptions) super.transform(transformations);
   }

   @Override
   @Deprecated
   @SafeVarargs
   @CheckResult
   @NonNull
   public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
      // Deprecated spelling that forwards to the base; new code should use transform.
      return (GlideOptions) super.transforms(transformations);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions decode(@NonNull Class<?> resourceClass) {
      return (GlideOptions) super.decode(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions signature(@NonNull Key signature) {
      return (GlideOptions) super.signature(signature);
   }

   @Override
   @CheckResult
   @NonNull
   public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
      // Setting the same option twice keeps only the later value.
      return (GlideOptions) super.set(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
      return (GlideOptions) super.encodeFormat(format);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions encodeQuality(@IntRange(from = 0L,to = 100L) int quality) {
      return (GlideOptions) super.encodeQuality(quality);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
      // Narrower frame selection uses the same microsecond value as ofFrame.
      return (GlideOptions) super.frame(frameTimeMicros);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions format(@NonNull DecodeFormat format) {
      return (GlideOptions) super.format(format);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions disallowHardwareConfig() {
      // Keeps Glide from decoding into hardware bitmaps, which pixel access or software canvases
      // cannot read.
      return (GlideOptions) super.disallowHardwareConfig();
   }

   @Override
   @NonNull
   public GlideOptions lock() {
      // After lock, a modifying call throws unless autoClone was also set, as on the cached
      // instances above.
      return (GlideOptions) super.lock();
   }

   @Override
   @NonNull
   public GlideOptions autoClone() {
      // The shared instances rely on this: later calls on them return copies and leave the stored
      // instance unchanged.
      return (GlideOptions) super.autoClone();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
      return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions useAnimationPool(boolean flag) {
      return (GlideOptions) super.useAnimationPool(flag);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions onlyRetrieveFromCache(boolean flag) {
      // With this set, a load whose data is in neither cache fails instead of fetching from the
      // network.
      return (GlideOptions) super.onlyRetrieveFromCache(flag);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fallback(@Nullable Drawable drawable) {
      // Shown when the model is null. A load that fails for any other reason shows the error
      // drawable instead.
      return (GlideOptions) super.fallback(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fallback(@DrawableRes int resourceId) {
      return (GlideOptions) super.fallback(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
      return (GlideOptions) super.optionalTransform(transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
      // Applies only to resources of the given class, and skips others without failing.
      return (GlideOptions) super.optionalTransform(resourceClass, transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
      return (GlideOptions) super.transform(resourceClass, transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
      // Copies onto this instance only the settings that were explicitly set in the other options.
      // Its values replace the matching values here.
      return (GlideOptions) super.apply(options);
   }
}
