/*
 * Binds the item_search_msg_result_layout row: an avatar, a ShapeableImageView named bannedimg and
 * three text views for content, sender name and time, all children of a LinearLayout root. The
 * static inflate methods create the tree and pass it to bind, which finds each child by ID and
 * returns a holder whose fields are final. Any absent child stops binding at that child, and its
 * resource name goes into the failure message.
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
import com.google.android.material.imageview.ShapeableImageView;

import wkim.co.NullChecks;

public final class ItemSearchMsgResultLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ShapeableImageView bannedimg;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView fromNameTv;

  @NonNull
  public final TextView timeTv;

  public ItemSearchMsgResultLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ShapeableImageView bannedimg,
      @NonNull TextView contentTv, @NonNull TextView fromNameTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.contentTv = contentTv;
    this.fromNameTv = fromNameTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchMsgResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchMsgResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the inflater apply layout params
    // taken from the parent, while the flag below decides whether to attach.
    View root = inflater.inflate(R.layout.item_search_msg_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchMsgResultLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for any miss: a break skips the constructor and lands on
    // the error path with id still set to the ID just searched.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bannedimg;
      ShapeableImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.fromNameTv;
      TextView fromNameTv = ViewBindings.findChildViewById(rootView, id);
      if (fromNameTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      return new ItemSearchMsgResultLayoutBinding((LinearLayout) rootView, avatarView, bannedimg,
          contentTv, fromNameTv, timeTv);
    }
    // getResourceName turns the numeric ID into its package:type/entry string, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
