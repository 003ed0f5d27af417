/*
 * Binds the sticker title row layout by inflating it or taking an existing root view, then finding
 * the add icon and title text by id and holding them with the root. Both inflate overloads end in
 * bind, so every lookup and the missing-view report happen in one place.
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

import wkim.co.NullChecks;

public final class ItemStickerTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addIV;

  @NonNull
  public final TextView titleTv;

  public ItemStickerTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addIV, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addIV = addIV;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching happens
    // separately below, so a true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_sticker_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was sought; if
    // addIV is found but titleTv is not, the message below names titleTv.
    missingId: {
      id = R.id.addIV;
      AppCompatImageView addIV = ViewBindings.findChildViewById(rootView, id);
      if (addIV == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ItemStickerTitleLayoutBinding((LinearLayout) rootView, addIV, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
