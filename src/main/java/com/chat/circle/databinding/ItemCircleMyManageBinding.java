/*
 * Resolves and keeps final references to the child views of the item_circle_my_manage layout, and
 * otherwise mirrors the other item bindings in this package. inflate passes no parent to
 * inflateWithParent, which inflates the layout, optionally attaches it, and delegates to bind.
 * bind searches the root for each required id in a fixed order. Only when all of them are found
 * does it construct the binding, so a binding never holds a partial set of views.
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

public final class ItemCircleMyManageBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier whose position follows the furthest edge of the views it references in the layout,
   * exposed so code can inspect or adjust it.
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
  public final TextView signExpiryDate;

  /**
   * Typed only as View, so anything beyond generic View calls needs a cast at the call site.
   */
  @NonNull
  public final View signExpiryDivider;

  /**
   * Visibility set on this ConstraintLayout Group applies to each view it references, letting the
   * sign-expiry views be shown or hidden as a unit.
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

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvReview;

  /**
   * Also a plain View, so generic View calls such as visibility changes are all it offers without
   * a cast.
   */
  @NonNull
  public final View viewDot;

  /**
   * The arguments are positional, and runs of same-typed TextViews mean a swapped pair compiles
   * silently. Keep this order in step with the constructor call in bind.
   */
  public ItemCircleMyManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier circleActionsStart, @NonNull ImageView circleAvatar,
      @NonNull Barrier circleContentBottom, @NonNull TextView circleDesc,
      @NonNull TextView circleName, @NonNull FrameLayout circleSignBadge,
      @NonNull TextView signExpiryDate, @NonNull View signExpiryDivider,
      @NonNull Group signExpiryHeader, @NonNull TextView signExpiryStatus,
      @NonNull TextView statusTextViewBan, @NonNull TextView statusTextViewPublish,
      @NonNull TextView statusTextViewView, @NonNull TextView tvEdit, @NonNull TextView tvReview,
      @NonNull View viewDot) {
    this.rootView = rootView;
    this.circleActionsStart = circleActionsStart;
    this.circleAvatar = circleAvatar;
    this.circleContentBottom = circleContentBottom;
    this.circleDesc = circleDesc;
    this.circleName = circleName;
    this.circleSignBadge = circleSignBadge;
    this.signExpiryDate = signExpiryDate;
    this.signExpiryDivider = signExpiryDivider;
    this.signExpiryHeader = signExpiryHeader;
    this.signExpiryStatus = signExpiryStatus;
    this.statusTextViewBan = statusTextViewBan;
    this.statusTextViewPublish = statusTextViewPublish;
    this.statusTextViewView = statusTextViewView;
    this.tvEdit = tvEdit;
    this.tvReview = tvReview;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleMyManageBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout root, not the parent,
    // and applies parent-derived layout params. Attachment is then left to the branch below.
    View rootView = inflater.inflate(R.layout.item_circle_my_manage, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so callers passing attachToParent true
      // must supply a container.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemCircleMyManageBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root has no parent and no parent-derived layout params until a container takes
    // it.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ItemCircleMyManageBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first missing one.
    int id;
    missingId: {
      // Barrier and Group helpers carry ids and are looked up like ordinary children. A layout
      // lacking either one fails binding even though these helpers draw nothing.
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

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvReview;
      TextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.viewDot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // Cast of the root to ConstraintLayout. A different root type throws ClassCastException here
      // even when every child was found.
      return new ItemCircleMyManageBinding((ConstraintLayout) rootView, circleActionsStart,
          circleAvatar, circleContentBottom, circleDesc, circleName, circleSignBadge,
          signExpiryDate, signExpiryDivider, signExpiryHeader, signExpiryStatus, statusTextViewBan,
          statusTextViewPublish, statusTextViewView, tvEdit, tvReview, viewDot);
    }
    // id keeps the value of the lookup that failed. With tvEdit and viewDot both missing, the
    // message names only tvEdit, as package:id/tvEdit, because tvEdit is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
