/*
 * Keeps final references to the children of the item_circle_member_review layout, so callers can
 * reach each view without searching for it again. inflate hands off to inflateWithParent, which
 * inflates the layout and passes its root to bind. bind resolves each child id under that root and
 * then builds the holder, or reports the first id it cannot find.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemCircleMemberReviewBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView circleAvatar;

  @NonNull
  public final TextView circleDesc;

  @NonNull
  public final TextView circleName;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvReject;

  /**
   * Receives views that bind has already resolved. Nothing here checks that they belong to the
   * same layout, so callers building a binding by hand must pass matching views.
   */
  public ItemCircleMemberReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView circleAvatar, @NonNull TextView circleDesc,
      @NonNull TextView circleName, @NonNull LinearLayout llSvgLayout,
      @NonNull TextView tvAgree, @NonNull TextView tvReject) {
    this.rootView = rootView;
    this.circleAvatar = circleAvatar;
    this.circleDesc = circleDesc;
    this.circleName = circleName;
    this.llSvgLayout = llSvgLayout;
    this.tvAgree = tvAgree;
    this.tvReject = tvReject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleMemberReviewBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent without adding the view. It also makes inflate return the layout root rather than the
    // parent, which bind needs.
    View rootView = inflater.inflate(R.layout.item_circle_member_review, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent. inflate always passes false, so it never
      // reaches this add.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemCircleMemberReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ItemCircleMemberReviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.circleAvatar;
      AvatarView circleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleAvatar == null) {
        break missingId;
      }

      id = R.id.circleDesc;
      TextView circleDesc = ViewBindings.findChildViewById(rootView, id);
      if (circleDesc == null) {
        break missingId;
      }

      id = R.id.circleName;
      TextView circleName = ViewBindings.findChildViewById(rootView, id);
      if (circleName == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvReject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here after every lookup has succeeded.
      return new ItemCircleMemberReviewBinding((ConstraintLayout) rootView, circleAvatar,
          circleDesc, circleName, llSvgLayout, tvAgree, tvReject);
    }
    // Turns the numeric id into its resource name, of the form package:type/entry. If only
    // tvReject is absent, the message names the entry tvReject.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
