/*
 * Binds the item_out_member_layout item view: a LinearLayout root holding an AvatarView, an
 * ImageView named bannedimg and three TextViews, nameTv, pyTv and timeTv. inflate builds the view
 * tree and hands it to bind. bind finds each child by id in that order and constructs the binding
 * only when all five are present. The final public fields then give direct access to those views.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class ItemOutMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView pyTv;

  @NonNull
  public final TextView timeTv;

  public ItemOutMemberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimg, @NonNull TextView nameTv,
      @NonNull TextView pyTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.nameTv = nameTv;
    this.pyTv = pyTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only; attaching happens below so bind gets the item's own
    // root.
    View root = inflater.inflate(R.layout.item_out_member_layout, parent, false);
    // This path requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutMemberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. If only timeTv is missing, the four earlier lookups succeed and
    // id ends as R.id.timeTv, the last one tried.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bannedimg;
      ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.pyTv;
      TextView pyTv = ViewBindings.findChildViewById(rootView, id);
      if (pyTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemOutMemberLayoutBinding((LinearLayout) rootView, avatarView, bannedimg, nameTv,
          pyTv, timeTv);
    }
    // Only reached through a break. The failed id's resource name is passed in the message to
    // NullChecks.reportNull, and null is returned afterwards.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
