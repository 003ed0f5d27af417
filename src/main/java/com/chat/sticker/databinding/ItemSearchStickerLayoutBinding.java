/*
 * Binds the search sticker item layout: a LinearLayout root that doubles as contentLayout, an
 * image view and a sticker view. inflate creates the tree and delegates to bind, which looks up
 * the two children by ID in order and reports the first one it cannot find. getRoot and
 * contentLayout return the same instance.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ItemSearchStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final StickerView stickerView;

  /**
   * Assigns the given views unchecked; bind is the method that guarantees they were found.
   */
  public ItemSearchStickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView imageView,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, which
    // is what bind expects. A given parent only shapes the layout params.
    View root = inflater.inflate(R.layout.item_search_sticker_layout, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as contentLayout, so this field needs no lookup and cannot cause a
      // break. A non-LinearLayout root throws ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // id always holds the ID being searched, so after a break it identifies the missing view.
      // For example, if imageView is found and stickerView is not, the error names stickerView.
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      return new ItemSearchStickerLayoutBinding((LinearLayout) rootView, contentLayout, imageView,
          stickerView);
    }
    // Reached only via break. The numeric ID becomes a resource name so the failure message tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
