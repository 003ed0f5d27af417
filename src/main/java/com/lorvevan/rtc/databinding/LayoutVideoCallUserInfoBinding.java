/*
 * Binds the video-call user-info layout: a ConstraintLayout root with an AppCompatImageView and a
 * TextView, both required. inflate creates the view tree and passes it to bind. bind looks up the
 * avatar first and the name second, returning a binding on success or passing the first absent
 * id's resource name to NullChecks.fail.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

/**
 * This uses the same avatarIv and nameTv ids as LayoutUserInfoBinding, but its root is a
 * ConstraintLayout. Each binding casts the root to its own type.
 */
public final class LayoutVideoCallUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  public LayoutVideoCallUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoCallUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoCallUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. When attachToParent
    // is true, the manual attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_video_call_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCallUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatarIv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // This is reached only when avatarIv was found. If both views are absent, the message names
      // only avatarIv.
      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed. A root of another class therefore
      // throws ClassCastException rather than producing a missing-id message.
      return new LayoutVideoCallUserInfoBinding((ConstraintLayout) rootView, avatarIv, nameTv);
    }
    // For example, if nameTv is missing, id holds R.id.nameTv and the message ends in id/nameTv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
