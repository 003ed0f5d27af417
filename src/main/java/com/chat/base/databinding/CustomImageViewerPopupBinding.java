/*
 * Wraps the custom_image_viewer_popup view tree: a ConstraintLayout root, the closeImg,
 * imgDeleteIv, imgDownIv, imgEditIv and imgMoreIv image views, a FrameLayout content area and the
 * tvOriginal text view. Inflating creates the tree and calls bind. bind resolves all seven
 * children in sequence and returns a binding only when each one is found. Every view field is
 * public and final, so callers use the views directly once bound.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class CustomImageViewerPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AppCompatImageView imgDeleteIv;

  @NonNull
  public final AppCompatImageView imgDownIv;

  @NonNull
  public final AppCompatImageView imgEditIv;

  @NonNull
  public final AppCompatImageView imgMoreIv;

  @NonNull
  public final TextView tvOriginal;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed
   * every argument is non-null.
   */
  private CustomImageViewerPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImg, @NonNull FrameLayout contentLayout,
      @NonNull AppCompatImageView imgDeleteIv, @NonNull AppCompatImageView imgDownIv,
      @NonNull AppCompatImageView imgEditIv, @NonNull AppCompatImageView imgMoreIv,
      @NonNull TextView tvOriginal) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.contentLayout = contentLayout;
    this.imgDeleteIv = imgDeleteIv;
    this.imgDownIv = imgDownIv;
    this.imgEditIv = imgEditIv;
    this.imgMoreIv = imgMoreIv;
    this.tvOriginal = tvOriginal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomImageViewerPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomImageViewerPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent for layout params but does not attach. The explicit addView
    // below handles attachment, so the root is added at most once.
    View root = inflater.inflate(R.layout.custom_image_viewer_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomImageViewerPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookup order matches field order, and the first absent view stops the chain. So with both
      // closeImg and tvOriginal missing, only closeImg is reported.
      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imgDeleteIv;
      AppCompatImageView imgDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteIv == null) {
        break missingId;
      }

      id = R.id.imgDownIv;
      AppCompatImageView imgDownIv = ViewBindings.findChildViewById(rootView, id);
      if (imgDownIv == null) {
        break missingId;
      }

      id = R.id.imgEditIv;
      AppCompatImageView imgEditIv = ViewBindings.findChildViewById(rootView, id);
      if (imgEditIv == null) {
        break missingId;
      }

      id = R.id.imgMoreIv;
      AppCompatImageView imgMoreIv = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreIv == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, matching the type
      // getRoot declares.
      return new CustomImageViewerPopupBinding((ConstraintLayout) rootView, closeImg, contentLayout,
          imgDeleteIv, imgDownIv, imgEditIv, imgMoreIv, tvOriginal);
    }
    // id holds the one id whose lookup failed, and getResourceName converts it to package:id/entry
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
