/*
 * Keeps typed references to the views of the chat_item_img layout, so callers reach them without
 * repeated id lookups. Both inflate methods end in bind, and bind can also take a root that was
 * inflated elsewhere. bind looks up each required child by id in a fixed order and builds the
 * instance only when every lookup finds its view. A missing child ends the chain and reports that
 * view's resource name. The root must be a LinearLayout, because bind casts it and also stores it
 * as contentLayout.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.uikit.R;
import com.chat.uikit.view.AttendanceRateView;

import wkim.co.NullChecks;

public final class ChatItemImgBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; it is the same object as contentLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeBlurView blurView;

  /**
   * Filled by casting the root rather than by an id lookup, so no missing-id check covers it; a
   * root of another type fails the cast.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View coverView;

  @NonNull
  public final ImageView expiredImg;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final FilterImageView imageView;

  @NonNull
  public final FrameLayout otherLayout;

  @NonNull
  public final AttendanceRateView progressView;

  public ChatItemImgBinding(@NonNull LinearLayout rootView, @NonNull ShapeBlurView blurView,
      @NonNull LinearLayout contentLayout, @NonNull View coverView,
      @NonNull ImageView expiredImg, @NonNull FrameLayout imageLayout,
      @NonNull FilterImageView imageView, @NonNull FrameLayout otherLayout,
      @NonNull AttendanceRateView progressView) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.contentLayout = contentLayout;
    this.coverView = coverView;
    this.expiredImg = expiredImg;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.otherLayout = otherLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so the parent only supplies layout params,
   * and is then added explicitly. A non-null parent is required whenever attachToParent is true.
   */
  @NonNull
  public static ChatItemImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemImgBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first absent
    // view. For example, with blurView found but coverView absent, id holds R.id.coverView and the
    // message names its package:id/coverView resource.
    missingId: {
      id = R.id.blurView;
      ShapeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.expiredImg;
      ImageView expiredImg = ViewBindings.findChildViewById(rootView, id);
      if (expiredImg == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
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

      id = R.id.progressView;
      AttendanceRateView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new ChatItemImgBinding((LinearLayout) rootView, blurView, contentLayout, coverView,
          expiredImg, imageLayout, imageView, otherLayout, progressView);
    }
    // Reached only through a break. The trailing return null runs only if NullChecks.throwNpe
    // returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
