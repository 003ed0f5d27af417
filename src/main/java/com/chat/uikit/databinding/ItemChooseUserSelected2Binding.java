/*
 * Binds the item_choose_user_selected2 layout, whose root is a FrameLayout, to typed fields for
 * its avatar and delete image. Both inflate overloads end in bind, which resolves each child by id
 * and builds the holder only when every one is found.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChooseUserSelected2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView imgDelete;

  public ItemChooseUserSelected2Binding(@NonNull FrameLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView imgDelete) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseUserSelected2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseUserSelected2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, which bind needs, while a
    // non-null parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_choose_user_selected2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseUserSelected2Binding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break leaves it naming the first child not found; with
    // avatarView present and img_delete absent, the message names img_delete.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      return new ItemChooseUserSelected2Binding((FrameLayout) rootView, avatarView, imgDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
