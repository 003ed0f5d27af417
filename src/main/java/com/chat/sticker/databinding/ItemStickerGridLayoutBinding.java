/*
 * Binds the sticker grid item layout: a ConstraintLayout root that is also exposed as cl, a
 * ShapeBlurView overlay and a sticker view. inflate produces the tree and passes its root to bind.
 * bind looks up blurOverlay and stickerView by ID and, if one is absent, sends its resource name
 * to NullChecks.fail.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ItemStickerGridLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeBlurView blurOverlay;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final StickerView stickerView;

  /**
   * Keeps the given views as they are; bind is where their presence is checked.
   */
  public ItemStickerGridLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeBlurView blurOverlay, @NonNull ConstraintLayout cl,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.cl = cl;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so it returns the inflated root for bind; a parent,
    // if any, only supplies layout params.
    View root = inflater.inflate(R.layout.item_sticker_grid_layout, parent, false);
    // The parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerGridLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id first means a failed lookup leaves the ID of the missing view for the error
      // path.
      id = R.id.blurOverlay;
      ShapeBlurView blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      // cl is the root itself, taken between the two lookups; it can never trigger the
      // missing-view path. The cast fails with ClassCastException if the root is another layout
      // type.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      return new ItemStickerGridLayoutBinding((ConstraintLayout) rootView, blurOverlay, cl,
          stickerView);
    }
    // Only reached through break, with id naming the first view not found. If blurOverlay is
    // present but stickerView is not, the message names stickerView.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
