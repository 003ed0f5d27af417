/*
 * Binds a sticker store list item: a LinearLayout root holding an add button, description and name
 * texts, and a StickerView preview. The inflate overloads create the view and hand it to bind.
 * bind resolves the four children in the order addBtn, descTv, nameTv, stickerView, and either
 * returns a holder of all of them or reports the first id it could not find.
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

public final class ItemStoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addBtn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final StickerView stickerView;

  public ItemStoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addBtn,
      @NonNull TextView descTv, @NonNull TextView nameTv, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.descTv = descTv;
    this.nameTv = nameTv;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_store_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that failed. With
    // addBtn and descTv present but nameTv absent, the report below names nameTv and stickerView
    // is never searched for.
    missingId: {
      id = R.id.addBtn;
      MaterialButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      return new ItemStoreLayoutBinding((LinearLayout) rootView, addBtn, descTv, nameTv,
          stickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
