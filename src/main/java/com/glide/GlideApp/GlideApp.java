/*
 * Gives static entry points that forward to Glide's own static methods: setup, teardown, cache
 * directories and request managers. Each with overload casts the RequestManager returned by
 * Glide.with to GlideRequests. That cast throws ClassCastException unless Glide is configured to
 * produce that subtype. The init and tearDown pair replaces or clears Glide's global singleton, so
 * they belong in tests or at startup, before any with call.
 */
package com.glide.GlideApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {
   @SuppressLint("VisibleForTests")
   @VisibleForTesting
   public static void enableHardwareBitmaps() {
      Glide.enableHardwareBitmaps();
   }

   @SuppressLint("VisibleForTests")
   @VisibleForTesting
   public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
      // Builds the global Glide instance from the builder; it must run before the first get or
      // with call creates a default instance.
      Glide.init(context, builder);
   }

   @Deprecated
   @SuppressLint("VisibleForTests")
   @VisibleForTesting
   public static void init(Glide glide) {
      Glide.init(glide);
   }

   @SuppressLint("VisibleForTests")
   @VisibleForTesting
   public static void tearDown() {
      // Clears the global instance, so the next get or with builds a fresh one.
      Glide.tearDown();
   }

   @Deprecated
   @NonNull
   public static GlideRequests with(@NonNull Activity activity) {
      // Ties the returned requests to the framework activity's lifecycle.
      return (GlideRequests) Glide.with(activity);
   }

   @NonNull
   public static GlideRequests with(@NonNull FragmentActivity activity) {
      return (GlideRequests) Glide.with(activity);
   }

   @NonNull
   public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
      return (GlideRequests) Glide.with(fragment);
   }

   @Deprecated
   @NonNull
   public static GlideRequests with(@NonNull Fragment fragment) {
      // Uses the framework fragment type, not the androidx one taken by the overload above.
      return (GlideRequests) Glide.with(fragment);
   }

   @NonNull
   public static GlideRequests with(@NonNull View view) {
      // Glide finds the fragment or activity that holds the view and ties the requests to its
      // lifecycle.
      return (GlideRequests) Glide.with(view);
   }

   @SuppressLint("VisibleForTests")
   @VisibleForTesting
   public static void isInitialized() {
      Glide.isInitialized();
   }

   @NonNull
   public static Glide getGlide(@NonNull Context context) {
      return Glide.get(context);
   }

   @Nullable
   public static File getPhotoCacheDir(@NonNull Context context) {
      // Null when Glide cannot find a cache directory on the device.
      return Glide.getPhotoCacheDir(context);
   }

   @Nullable
   public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
      return Glide.getPhotoCacheDir(context, cacheName);
   }

   @NonNull
   public static GlideRequests with(@NonNull Context context) {
      // For an application context, requests follow the application lifecycle rather than a
      // screen's.
      return (GlideRequests) Glide.with(context);
   }
}
