/*
 * Binds the moment-detail reply item layout: avatarView, commentIv, contentTv, nameTv and timeTv
 * under a LinearLayout root. inflate builds the tree from R.layout.item_moment_detail_reply_layout
 * and passes it to bind. bind resolves the five ids in that order and returns the binding only
 * when each one is found; otherwise it reports the first missing id.
 */
package com.chat.moments.databinding;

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

import com.chat.base.ui.components.AvatarView;
import com.chat.moments.R;

import wkim.co.NullChecks;

/**
 * 评论item
 */
public final class ItemMomentDetailReplyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView commentIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView timeTv;

  /**
   * The fields are final and assigned once, so a binding always refers to the views it was built
   * with.
   */
  public ItemMomentDetailReplyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AppCompatImageView commentIv,
      @NonNull TextView contentTv, @NonNull TextView nameTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.commentIv = commentIv;
    this.contentTv = contentTv;
    this.nameTv = nameTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentDetailReplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentDetailReplyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation; the view joins parent only through the
    // addView call below.
    View root = inflater.inflate(R.layout.item_moment_detail_reply_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentDetailReplyLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // R.id.avatarView is also used by the praise item binding; since each bind searches only
      // under its own root, the shared id does not clash.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.commentIv;
      AppCompatImageView commentIv = ViewBindings.findChildViewById(rootView, id);
      if (commentIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemMomentDetailReplyLayoutBinding((LinearLayout) rootView, avatarView, commentIv,
          contentTv, nameTv, timeTv);
    }
    // If avatarView, commentIv and contentTv resolve but nameTv does not, id is R.id.nameTv here
    // and timeTv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
