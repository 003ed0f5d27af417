/*
 * Gives typed access to the views of the item_foot_grid_take_photo layout. The inflate overloads
 * build the tree and hand its root to bind, which looks up an add-image icon, a photo image and a
 * progress ring, then wraps them in one immutable holder. The ConstraintLayout root also serves as
 * contentLayout, so getRoot and contentLayout return the same object.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ItemFootGridTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivAddImage;

  @NonNull
  public final FilterImageView ivPhoto;

  @NonNull
  public final CircularProgressView progressView;

  public ItemFootGridTakePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView ivAddImage,
      @NonNull FilterImageView ivPhoto, @NonNull CircularProgressView progressView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivAddImage = ivAddImage;
    this.ivPhoto = ivPhoto;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFootGridTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootGridTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new item, which bind needs as
    // its root, while a non-null parent still supplies layout params; attaching is left to
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_foot_grid_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootGridTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still naming the missing view, so the
    // lookup order decides which id is reported when several are absent.
    missingId: {
      // findChildViewById searches only the root's children, so the root, which is contentLayout,
      // is taken by cast; a root of another type throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivAddImage;
      AppCompatImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      FilterImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new ItemFootGridTakePhotoBinding((ConstraintLayout) rootView, contentLayout,
          ivAddImage, ivPhoto, progressView);
    }
    // Example: ivAddImage found but ivPhoto absent leaves id at R.id.ivPhoto, and getResourceName
    // gives a name of the form package:id/ivPhoto for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
