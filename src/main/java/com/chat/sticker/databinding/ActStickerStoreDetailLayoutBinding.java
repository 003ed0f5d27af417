/*
 * Binds the store detail layout: a LinearLayout root with an add button, description and title
 * TextViews, and a RecyclerView. inflate creates the views from the layout resource. bind then
 * collects the four children in a fixed order and builds the binding only when every one is
 * present.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

public final class ActStickerStoreDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addBtn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTv;

  /**
   * Stores the views as given. All fields are final, so a binding keeps the same views for its
   * whole lifetime.
   */
  public ActStickerStoreDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addBtn, @NonNull TextView descTv,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.descTv = descTv;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActStickerStoreDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActStickerStoreDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root, not parent. The root
    // is then added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.act_sticker_store_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActStickerStoreDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so the id left behind on a break is the missing one.
    // If recyclerView were absent, addBtn and descTv would already have been found, and titleTv
    // would never be looked up.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActStickerStoreDetailLayoutBinding((LinearLayout) rootView, addBtn, descTv,
          recyclerView, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
