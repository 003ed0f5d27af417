/*
 * Gives direct, final references to the child views of the item_circle_my_join layout, including
 * two ConstraintLayout barriers and one group. The entry points form a chain: inflate calls
 * inflateWithParent with no parent, inflateWithParent inflates the layout and may add it to a
 * parent, and bind searches the root for each required id. bind only builds a binding once every
 * lookup has succeeded. If one fails, it reports the resource name of the first id that failed, in
 * the order the lookups run.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCircleMyJoinBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier takes its position from the outermost edge of the views it references in the layout.
   * Here it is exposed like any other child.
   */
  @NonNull
  public final Barrier circleActionsStart;

  @NonNull
  public final ImageView circleAvatar;

  @NonNull
  public final Barrier circleContentBottom;

  @NonNull
  public final TextView circleDesc;

  @NonNull
  public final TextView circleName;

  @NonNull
  public final FrameLayout circleSignBadge;

  @NonNull
  public final TextView joinButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView signExpiryDate;

  /**
   * Declared as a plain View, so only generic View operations such as visibility changes are
   * available without a cast.
   */
  @NonNull
  public final View signExpiryDivider;

  /**
   * A ConstraintLayout Group forwards visibility and elevation changes to every view it
   * references. Toggling it can therefore hide or show several of the sign-expiry views together.
   */
  @NonNull
  public final Group signExpiryHeader;

  @NonNull
  public final TextView signExpiryStatus;

  @NonNull
  public final TextView statusTextViewBan;

  @NonNull
  public final TextView statusTextViewPublish;

  @NonNull
  public final TextView statusTextViewView;

  /**
   * Parameters are positional, and many adjacent ones are TextViews. Swapping two of them still
   * compiles but binds each field to the wrong view, so the argument order must match the call in
   * bind.
   */
  public ItemCircleMyJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier circleActionsStart, @NonNull ImageView circleAvatar,
      @NonNull Barrier circleContentBottom, @NonNull TextView circleDesc,
      @NonNull TextView circleName, @NonNull FrameLayout circleSignBadge,
      @NonNull TextView joinButton, @NonNull TextView shareButton,
      @NonNull TextView signExpiryDate, @NonNull View signExpiryDivider,
      @NonNull Group signExpiryHeader, @NonNull TextView signExpiryStatus,
      @NonNull TextView statusTextViewBan, @NonNull TextView statusTextViewPublish,
      @NonNull TextView statusTextViewView) {
    this.rootView = rootView;
    this.circleActionsStart = circleActionsStart;
    this.circleAvatar = circleAvatar;
    this.circleContentBottom = circleContentBottom;
    this.circleDesc = circleDesc;
    this.circleName = circleName;
    this.circleSignBadge = circleSignBadge;
    this.joinButton = joinButton;
    this.shareButton = shareButton;
    this.signExpiryDate = signExpiryDate;
    this.signExpiryDivider = signExpiryDivider;
    this.signExpiryHeader = signExpiryHeader;
    this.signExpiryStatus = signExpiryStatus;
    this.statusTextViewBan = statusTextViewBan;
    this.statusTextViewPublish = statusTextViewPublish;
    this.statusTextViewView = statusTextViewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleMyJoinBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false for attachToRoot yields the inflated root itself, with
    // layout params generated from parent. The explicit addView below then controls whether it is
    // attached.
    View rootView = inflater.inflate(R.layout.item_circle_my_join, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null. The inflate
      // overload avoids this by passing false.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemCircleMyJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-derived layout params until some container adopts
    // it.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ItemCircleMyJoinBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first missing one.
    int id;
    missingId: {
      // Helper widgets such as Barrier and Group are Views with ids, so they are looked up and
      // required just like the visible children. Leaving one out of the layout makes bind fail.
      id = R.id.circleActionsStart;
      Barrier circleActionsStart = ViewBindings.findChildViewById(rootView, id);
      if (circleActionsStart == null) {
        break missingId;
      }

      id = R.id.circleAvatar;
      ImageView circleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleAvatar == null) {
        break missingId;
      }

      id = R.id.circleContentBottom;
      Barrier circleContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (circleContentBottom == null) {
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

      id = R.id.circleSignBadge;
      FrameLayout circleSignBadge = ViewBindings.findChildViewById(rootView, id);
      if (circleSignBadge == null) {
        break missingId;
      }

      id = R.id.joinButton;
      TextView joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.signExpiryDate;
      TextView signExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (signExpiryDate == null) {
        break missingId;
      }

      id = R.id.signExpiryDivider;
      View signExpiryDivider = ViewBindings.findChildViewById(rootView, id);
      if (signExpiryDivider == null) {
        break missingId;
      }

      id = R.id.signExpiryHeader;
      Group signExpiryHeader = ViewBindings.findChildViewById(rootView, id);
      if (signExpiryHeader == null) {
        break missingId;
      }

      id = R.id.signExpiryStatus;
      TextView signExpiryStatus = ViewBindings.findChildViewById(rootView, id);
      if (signExpiryStatus == null) {
        break missingId;
      }

      id = R.id.statusTextViewBan;
      TextView statusTextViewBan = ViewBindings.findChildViewById(rootView, id);
      if (statusTextViewBan == null) {
        break missingId;
      }

      id = R.id.statusTextViewPublish;
      TextView statusTextViewPublish = ViewBindings.findChildViewById(rootView, id);
      if (statusTextViewPublish == null) {
        break missingId;
      }

      id = R.id.statusTextViewView;
      TextView statusTextViewView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextViewView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A root of another type throws
      // ClassCastException here, after all child lookups have passed.
      return new ItemCircleMyJoinBinding((ConstraintLayout) rootView, circleActionsStart,
          circleAvatar, circleContentBottom, circleDesc, circleName, circleSignBadge, joinButton,
          shareButton, signExpiryDate, signExpiryDivider, signExpiryHeader, signExpiryStatus,
          statusTextViewBan, statusTextViewPublish, statusTextViewView);
    }
    // The loop exits with id still holding the id that failed, so getResourceName yields a name
    // like package:id/shareButton. If several views are missing, only the first in lookup order,
    // such as circleActionsStart before joinButton, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
