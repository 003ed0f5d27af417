/*
 * Typed view binding for the chat_item_video layout: inflate creates the tree, and bind resolves
 * eleven required children by ID in a fixed order, then builds the binding from them and the
 * LinearLayout root. The root is exposed twice, through getRoot and as contentLayout. A missing
 * child stops the lookups, and its resource name is passed to NullChecks.reportMissingView. Each
 * assignment from findChildViewById also casts, so a widget of the wrong class throws
 * ClassCastException instead.
 */
package com.chat.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.uikit.view.AttendanceRateView;
import com.chat.video.R;

import wkim.co.NullChecks;

public final class ChatItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeBlurView blurView;

  /**
   * Holds the same object as rootView, so changing it changes the view getRoot returns.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Declared as plain View, so any widget class carrying the coverView ID binds here.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final ImageView expiredImg;

  @NonNull
  public final FilterImageView imageView;

  @NonNull
  public final FrameLayout otherLayout;

  @NonNull
  public final AppCompatImageView playIv;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final AttendanceRateView progressView;

  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final FrameLayout videoLayout;

  public ChatItemVideoBinding(@NonNull LinearLayout rootView, @NonNull ShapeBlurView blurView,
      @NonNull LinearLayout contentLayout, @NonNull View coverView, @NonNull TextView durationTv,
      @NonNull ImageView expiredImg, @NonNull FilterImageView imageView,
      @NonNull FrameLayout otherLayout, @NonNull AppCompatImageView playIv,
      @NonNull TextView progressTv, @NonNull AttendanceRateView progressView,
      @NonNull ProgressBar uploadProgress, @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.contentLayout = contentLayout;
    this.coverView = coverView;
    this.durationTv = durationTv;
    this.expiredImg = expiredImg;
    this.imageView = imageView;
    this.otherLayout = otherLayout;
    this.playIv = playIv;
    this.progressTv = progressTv;
    this.progressView = progressView;
    this.uploadProgress = uploadProgress;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is attached separately and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVideoBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the report after this block, with id still set to the ID just
    // searched. For example, if expiredImg is absent, then blurView, coverView and durationTv were
    // found, id equals R.id.expiredImg, and imageView through videoLayout are never looked up.
    missingId: {
      // Only blurView is checked before the root is cast for contentLayout. A root that is not a
      // LinearLayout therefore throws ClassCastException right after this lookup, before any later
      // ID is searched or reported.
      id = R.id.blurView;
      ShapeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // The root layout doubles as the content layout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.expiredImg;
      ImageView expiredImg = ViewBindings.findChildViewById(rootView, id);
      if (expiredImg == null) {
        break missingId;
      }

      id = R.id.imageView;
      FilterImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      FrameLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.playIv;
      AppCompatImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.progressTv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.progressView;
      AttendanceRateView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.uploadProgress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The eleven children found above and the root, passed both as rootView and as
      // contentLayout, are stored unchanged.
      return new ChatItemVideoBinding((LinearLayout) rootView, blurView, contentLayout, coverView,
          durationTv, expiredImg, imageView, otherLayout, playIv, progressTv, progressView,
          uploadProgress, videoLayout);
    }
    // getResourceName gives the full package:type/name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
