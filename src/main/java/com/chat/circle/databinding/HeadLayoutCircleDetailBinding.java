/*
 * Wraps the inflated head_layout_circle_detail tree in a holder with typed references to nine of
 * its descendant views. Both inflate overloads end in bind, which looks each view up once in a
 * fixed order and builds the holder only when every lookup succeeds. Afterwards callers use the
 * public final fields instead of searching by id, and getRoot returns the top ConstraintLayout.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class HeadLayoutCircleDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final ConstraintLayout clOwner;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final TextView ivId;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final LinearLayout memberIdentityRow;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOwner;

  public HeadLayoutCircleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannedimg, @NonNull ConstraintLayout clOwner,
      @NonNull AvatarView ivAvatar, @NonNull TextView ivId, @NonNull LinearLayout llSvgLayout,
      @NonNull LinearLayout memberIdentityRow, @NonNull TextView tvManager,
      @NonNull TextView tvName, @NonNull TextView tvOwner) {
    this.rootView = rootView;
    this.bannedimg = bannedimg;
    this.clOwner = clOwner;
    this.ivAvatar = ivAvatar;
    this.ivId = ivId;
    this.llSvgLayout = llSvgLayout;
    this.memberIdentityRow = memberIdentityRow;
    this.tvManager = tvManager;
    this.tvName = tvName;
    this.tvOwner = tvOwner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadLayoutCircleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadLayoutCircleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build LayoutParams for the root. attachToRoot stays false,
    // so the returned View is the layout root, and attaching is done below.
    View root = inflater.inflate(R.layout.head_layout_circle_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadLayoutCircleDetailBinding bind(@NonNull View rootView) {
    // After a break this still holds the id being searched, so it names the first view not found.
    int id;
    // A missing view breaks out of this labeled block, and later ids go unchecked. Example: if
    // tvManager is absent, the block exits with id equal to R.id.tvManager, and tvName and tvOwner
    // are never searched.
    missingId: {
      id = R.id.bannedimg;
      // findChildViewById searches the root's children and their subtrees, not the root itself. It
      // returns null when rootView is not a ViewGroup.
      ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.clOwner;
      ConstraintLayout clOwner = ViewBindings.findChildViewById(rootView, id);
      if (clOwner == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivId;
      TextView ivId = ViewBindings.findChildViewById(rootView, id);
      if (ivId == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.memberIdentityRow;
      LinearLayout memberIdentityRow = ViewBindings.findChildViewById(rootView, id);
      if (memberIdentityRow == null) {
        break missingId;
      }

      id = R.id.tvManager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOwner;
      TextView tvOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvOwner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // nine views were found.
      return new HeadLayoutCircleDetailBinding((ConstraintLayout) rootView, bannedimg, clOwner,
          ivAvatar, ivId, llSvgLayout, memberIdentityRow, tvManager, tvName, tvOwner);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
