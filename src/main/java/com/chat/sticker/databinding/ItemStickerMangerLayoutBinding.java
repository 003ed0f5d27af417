/*
 * Binds the sticker manager item layout, a LinearLayout root holding a remove button, a sticker
 * view and a title text. inflate creates the tree and passes the root to bind. bind finds the
 * three children by ID in order and, if any is missing, sends its resource name to
 * NullChecks.fail.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

public final class ItemStickerMangerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton removeBtn;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView titleTv;

  /**
   * Stores the views as given; the existence checks happen in bind.
   */
  public ItemStickerMangerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton removeBtn, @NonNull StickerView stickerView,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.removeBtn = removeBtn;
    this.stickerView = stickerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerMangerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerMangerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; a non-null parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.item_sticker_manger_layout, parent, false);
    // With true, the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerMangerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the failure path can name the view that broke the
      // chain. If removeBtn and stickerView are found but titleTv is not, id holds R.id.titleTv.
      id = R.id.removeBtn;
      MaterialButton removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new ItemStickerMangerLayoutBinding((LinearLayout) rootView, removeBtn, stickerView,
          titleTv);
    }
    // Only the first missing view's name is reported, because the block is left at the first null
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
