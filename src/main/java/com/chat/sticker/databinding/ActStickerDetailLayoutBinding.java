/*
 * Binds the sticker detail layout: a RelativeLayout root holding an add button, a bottom
 * LinearLayout, two StickerView instances and a name TextView. inflate builds the tree and passes
 * its root to bind. bind resolves the five children one by one and stops at the first one that is
 * missing.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

public final class ActStickerDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addBtn;

  @NonNull
  public final LinearLayout bottomView;

  /**
   * Both categoryIv and stickerView are typed StickerView. The lookups in bind assign to
   * StickerView locals, so a view of another class under either id fails there with
   * ClassCastException.
   */
  @NonNull
  public final StickerView categoryIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final StickerView stickerView;

  public ActStickerDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton addBtn, @NonNull LinearLayout bottomView,
      @NonNull StickerView categoryIv, @NonNull TextView nameTv,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.bottomView = bottomView;
    this.categoryIv = categoryIv;
    this.nameTv = nameTv;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActStickerDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActStickerDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is left to the check below, which
    // calls addView on parent and so needs it to be non-null.
    View root = inflater.inflate(R.layout.act_sticker_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActStickerDetailLayoutBinding bind(@NonNull View rootView) {
    // Lookups run in the order addBtn, bottomView, categoryIv, nameTv, stickerView, and each one
    // sets id first. A break therefore leaves id at the first missing view, and only that view is
    // reported even if several are absent.
    int id;
    missingId: {
      id = R.id.addBtn;
      MaterialButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.categoryIv;
      StickerView categoryIv = ViewBindings.findChildViewById(rootView, id);
      if (categoryIv == null) {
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

      return new ActStickerDetailLayoutBinding((RelativeLayout) rootView, addBtn, bottomView,
          categoryIv, nameTv, stickerView);
    }
    // getResourceName gives the readable package:type/name form of the missing id for the failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
