/*
 * Binds the item_search_result_layout row. Its ConstraintLayout root holds an avatar, a
 * ShapeableImageView named bannedimg, two nested ConstraintLayouts and three AppCompatTextViews
 * for name, content and label. inflate creates the tree and always finishes through bind, which
 * checks each child by ID and builds a holder only when all are present. The field cl is not
 * looked up: bind fills it with the root itself, so cl and getRoot() return the same view.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;
import com.google.android.material.imageview.ShapeableImageView;

import wkim.co.NullChecks;

public final class ItemSearchResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ShapeableImageView bannedimg;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatTextView contentTv;

  @NonNull
  public final AppCompatTextView labelTv;

  @NonNull
  public final AppCompatTextView nameTv;

  public ItemSearchResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ShapeableImageView bannedimg,
      @NonNull ConstraintLayout cl, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout2, @NonNull AppCompatTextView contentTv,
      @NonNull AppCompatTextView labelTv, @NonNull AppCompatTextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.cl = cl;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.contentTv = contentTv;
    this.labelTv = labelTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This form takes no parent, so the returned root is detached and carries no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_result_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Seven findChildViewById lookups run in field order, and each writes its ID to id first. The
    // first null result breaks out, so the error reports exactly that ID.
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

      // cl takes the root through a cast rather than a search, so it can never be missing and id
      // is not updated for it. A root that is not a ConstraintLayout fails with ClassCastException
      // here.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.contentTv;
      AppCompatTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.labelTv;
      AppCompatTextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // rootView is cast again for the root field, which gives the same object as cl.
      return new ItemSearchResultLayoutBinding((ConstraintLayout) rootView, avatarView, bannedimg,
          cl, constraintLayout, constraintLayout2, contentTv, labelTv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
