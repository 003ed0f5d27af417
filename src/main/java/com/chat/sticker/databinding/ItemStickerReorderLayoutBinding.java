/*
 * Binds the sticker reorder item layout, a LinearLayout root holding a sort icon, a sticker view
 * and a title text. inflate builds the tree and hands its root to bind. bind resolves the three
 * children by ID in order and reports the first absent one by resource name through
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ItemStickerReorderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView sortIV;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView titleTv;

  /**
   * Assigns the given views; bind is the method responsible for finding and checking them.
   */
  public ItemStickerReorderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView sortIV, @NonNull StickerView stickerView,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.sortIV = sortIV;
    this.stickerView = stickerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerReorderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerReorderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than the parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.item_sticker_reorder_layout, parent, false);
    // True requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerReorderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing each ID before its lookup lets a break carry the missing view's ID. If sortIV is
      // found but stickerView is not, id is left at R.id.stickerView and titleTv is never
      // searched.
      id = R.id.sortIV;
      AppCompatImageView sortIV = ViewBindings.findChildViewById(rootView, id);
      if (sortIV == null) {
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

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemStickerReorderLayoutBinding((LinearLayout) rootView, sortIV, stickerView,
          titleTv);
    }
    // Reached only through break; the stored ID is turned into its resource name for the failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
