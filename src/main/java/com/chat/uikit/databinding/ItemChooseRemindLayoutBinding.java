/*
 * Binds the item_choose_remind_layout layout, a LinearLayout root holding an AvatarView and a name
 * TextView. inflate builds the tree and calls bind. bind looks up both children by id and either
 * wraps them with the root or reports the first missing id through NullChecks.fail.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChooseRemindLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView nameTv;

  public ItemChooseRemindLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseRemindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseRemindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies LayoutParams. addView below attaches when
    // asked, and bind still receives the layout root.
    View root = inflater.inflate(R.layout.item_choose_remind_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseRemindLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // avatarView is searched first, so when both children are absent the message names
      // avatarView and nameTv is not searched.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemChooseRemindLayoutBinding((LinearLayout) rootView, avatarView, nameTv);
    }
    // getResourceName turns the id left by the failed lookup into its package:id/name string for
    // the message.
    NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
