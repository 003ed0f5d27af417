/*
 * Gives typed access to the views of the item_grid_take_photo layout: three image icons, a photo
 * image, a progress ring and a TextView. The inflate overloads build the tree and pass its root to
 * bind, which checks six child ids in a fixed order and builds the holder only when all are
 * present. The ConstraintLayout root doubles as contentLayout, so that field and getRoot refer to
 * one object.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.CircularProgressView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemGridTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivAddImage;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final FilterImageView ivPhoto;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final TextView tvGifTag;

  /**
   * Stores the given views without checking them; bind is the path that confirms each one exists,
   * so direct callers must pass views from the same tree.
   */
  public ItemGridTakePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView ivAddImage,
      @NonNull AppCompatImageView ivDelete, @NonNull FilterImageView ivPhoto,
      @NonNull AppCompatImageView ivStatus, @NonNull CircularProgressView progressView,
      @NonNull TextView tvGifTag) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivAddImage = ivAddImage;
    this.ivDelete = ivDelete;
    this.ivPhoto = ivPhoto;
    this.ivStatus = ivStatus;
    this.progressView = progressView;
    this.tvGifTag = tvGifTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated item rather than parent; parent, when
    // given, only provides layout params until addView attaches the item, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_grid_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id holding the first missing view's id; ivAddImage is checked first and
    // tvGifTag last, so a tree lacking both reports ivAddImage.
    missingId: {
      // The root is contentLayout itself, because findChildViewById looks only below the root; a
      // root that is not a ConstraintLayout throws ClassCastException here, before any lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivAddImage;
      AppCompatImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      FilterImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      AppCompatImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvGifTag;
      TextView tvGifTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGifTag == null) {
        break missingId;
      }

      return new ItemGridTakePhotoBinding((ConstraintLayout) rootView, contentLayout, ivAddImage,
          ivDelete, ivPhoto, ivStatus, progressView, tvGifTag);
    }
    // Example: a layout lacking only ivStatus reaches here with id set to R.id.ivStatus, and the
    // message carries a name of the form package:id/ivStatus.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
