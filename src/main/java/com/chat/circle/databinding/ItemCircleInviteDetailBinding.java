/*
 * Binds the item_circle_invite_detail layout to references for the ivAvatar ImageView and two
 * TextViews inside a ConstraintLayout root. inflate hands the new tree to bind, which resolves
 * ivAvatar, tvName and tvTime in that order and stops at the first one missing.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

/**
 * All views are fixed at construction, so a holder stays tied to the single tree it was bound to.
 */
public final class ItemCircleInviteDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  public ItemCircleInviteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleInviteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params declared on the root are ignored until the row is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircleInviteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_circle_invite_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircleInviteDetailBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tvTime is missing, ivAvatar and tvName are found first, then the break leaves id
    // as R.id.tvTime for the message.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemCircleInviteDetailBinding((ConstraintLayout) rootView, ivAvatar, tvName,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
