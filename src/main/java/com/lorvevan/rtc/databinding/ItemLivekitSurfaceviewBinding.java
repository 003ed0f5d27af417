/*
 * Binds the tile for one video stream: a ConstraintLayout root holding a LiveKit
 * SurfaceViewRenderer, an avatar image, FrameLayouts named closeMicrophoneIv, speakerIv and
 * loadingLayout, a LoadingView and a plain View. inflate builds item_livekit_surfaceview and
 * passes the root to bind. bind resolves the seven children in alphabetical ID order and returns a
 * binding only when all seven are found. The first missing ID stops the search and is reported by
 * resource name, so later views are never looked up.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;
import com.lorvevan.rtc.view.LoadingView;

import io.livekit.android.renderer.SurfaceViewRenderer;

import wkim.co.NullChecks;

public final class ItemLivekitSurfaceviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarIv;

  /**
   * Typed as FrameLayout, so it offers no image-view methods; the same holds for speakerIv.
   */
  @NonNull
  public final FrameLayout closeMicrophoneIv;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FrameLayout speakerIv;

  /**
   * Typed as a plain View, so only View methods are available on it through the binding.
   */
  @NonNull
  public final View squareGuide;

  @NonNull
  public final SurfaceViewRenderer surfaceView;

  public ItemLivekitSurfaceviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull FrameLayout closeMicrophoneIv,
      @NonNull FrameLayout loadingLayout, @NonNull LoadingView loadingView,
      @NonNull FrameLayout speakerIv, @NonNull View squareGuide,
      @NonNull SurfaceViewRenderer surfaceView) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.closeMicrophoneIv = closeMicrophoneIv;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.speakerIv = speakerIv;
    this.squareGuide = squareGuide;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivekitSurfaceviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivekitSurfaceviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; the flag decides whether addView attaches
    // the root, and true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_livekit_surfaceview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivekitSurfaceviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.avatarIv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.closeMicrophoneIv;
      FrameLayout closeMicrophoneIv = ViewBindings.findChildViewById(rootView, id);
      if (closeMicrophoneIv == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // loadingView is looked up from the whole root, not from inside loadingLayout, so it is
      // found wherever it sits under the root.
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.speakerIv;
      FrameLayout speakerIv = ViewBindings.findChildViewById(rootView, id);
      if (speakerIv == null) {
        break missingId;
      }

      id = R.id.squareGuide;
      View squareGuide = ViewBindings.findChildViewById(rootView, id);
      if (squareGuide == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceViewRenderer surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here, after all seven lookups succeed.
      return new ItemLivekitSurfaceviewBinding((ConstraintLayout) rootView, avatarIv,
          closeMicrophoneIv, loadingLayout, loadingView, speakerIv, squareGuide, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
