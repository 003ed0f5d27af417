/*
 * Binds the user-info layout: a LinearLayout root with an AppCompatImageView and a TextView. Both
 * inflate overloads end in bind. bind checks the image view, takes the root as llUser, checks the
 * text view, then either builds the binding or passes the first absent id's resource name to
 * NullChecks.fail.
 */
package com.lorvevan.rtc.databinding;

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

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class LayoutUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView avatarIv;

  /**
   * This refers to the same LinearLayout as rootView, because bind fills both from the root.
   */
  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final TextView nameTv;

  public LayoutUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull LinearLayout llUser,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.llUser = llUser;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root, which bind expects. When
    // attachToParent is true, the attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatarIv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // llUser is taken from the root by cast, because findChildViewById searches only below the
      // root. A root of another class throws ClassCastException here, after avatarIv has already
      // been found.
      LinearLayout llUser = (LinearLayout) rootView;

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new LayoutUserInfoBinding((LinearLayout) rootView, avatarIv, llUser, nameTv);
    }
    // If avatarIv is missing, nameTv is never looked up, so only the first absent id is named in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
