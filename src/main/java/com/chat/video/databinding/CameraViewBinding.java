/*
 * Typed view binding for the camera_view layout: inflate creates the FrameLayout root, and bind
 * looks up six required children in a fixed order: capture layout, focus view, the flash, photo
 * and switch icons, and the video preview. A binding is built only when every lookup succeeds. The
 * first ID that is not found stops the search, and it is reported by resource name.
 */
package com.chat.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.video.R;
import com.chat.video.camera.CaptureLayout;
import com.chat.video.camera.FoucsView;

import wkim.co.NullChecks;

public final class CameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CaptureLayout captureLayout;

  @NonNull
  public final FoucsView fouceView;

  @NonNull
  public final AppCompatImageView imageFlash;

  @NonNull
  public final AppCompatImageView imagePhoto;

  @NonNull
  public final AppCompatImageView imageSwitch;

  @NonNull
  public final VideoView videoPreview;

  public CameraViewBinding(@NonNull FrameLayout rootView, @NonNull CaptureLayout captureLayout,
      @NonNull FoucsView fouceView, @NonNull AppCompatImageView imageFlash,
      @NonNull AppCompatImageView imagePhoto, @NonNull AppCompatImageView imageSwitch,
      @NonNull VideoView videoPreview) {
    this.rootView = rootView;
    this.captureLayout = captureLayout;
    this.fouceView = fouceView;
    this.imageFlash = imageFlash;
    this.imagePhoto = imagePhoto;
    this.imageSwitch = imageSwitch;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the root is added to it by hand, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is overwritten before each one. After a break, id names
    // the first missing view and later views are never searched. For example, if image_flash is
    // absent, capture_layout and fouce_view were found, and image_photo onward are skipped.
    missingId: {
      id = R.id.capture_layout;
      // findChildViewById searches below the root, not the root itself, and its generic result is
      // cast at this assignment, so a widget of another class throws ClassCastException.
      CaptureLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.fouce_view;
      FoucsView fouceView = ViewBindings.findChildViewById(rootView, id);
      if (fouceView == null) {
        break missingId;
      }

      id = R.id.image_flash;
      AppCompatImageView imageFlash = ViewBindings.findChildViewById(rootView, id);
      if (imageFlash == null) {
        break missingId;
      }

      id = R.id.image_photo;
      AppCompatImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.image_switch;
      AppCompatImageView imageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitch == null) {
        break missingId;
      }

      id = R.id.video_preview;
      VideoView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a root of another type throws
      // ClassCastException rather than reaching the report.
      return new CameraViewBinding((FrameLayout) rootView, captureLayout, fouceView, imageFlash,
          imagePhoto, imageSwitch, videoPreview);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
