/*
 * Holds the views of the add-custom-sticker item layout. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind finds the image, check box, content frame and
 * sticker view by ID and stores them with the root in one object whose fields never change.
 * Callers then read the child views from the public fields instead of looking them up again, and
 * getRoot returns the outer FrameLayout for placing in a parent.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CheckBox;
import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ItemAddCustomStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView addIV;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final StickerView stickerView;

  /**
   * Only stores the views it is given and checks nothing, so bind is the path that confirms each
   * view exists.
   */
  public ItemAddCustomStickerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView addIV, @NonNull CheckBox checkBox,
      @NonNull FrameLayout contentLayout, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addIV = addIV;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCustomStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCustomStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout's own root rather than the
    // parent. A given parent only supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.item_add_custom_sticker_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCustomStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this labeled block leaves id naming
    // the first view not found. For example, if addIV is found but checkBox is not, id still holds
    // R.id.checkBox for the message below.
    missingId: {
      id = R.id.addIV;
      AppCompatImageView addIV = ViewBindings.findChildViewById(rootView, id);
      if (addIV == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of any other type throws
      // ClassCastException here.
      return new ItemAddCustomStickerLayoutBinding((FrameLayout) rootView, addIV, checkBox,
          contentLayout, stickerView);
    }
    // Converts the numeric ID into its resource name so the message passed to NullChecks.fail
    // names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
