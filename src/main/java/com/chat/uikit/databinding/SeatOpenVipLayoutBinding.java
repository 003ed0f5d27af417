/*
 * Binds seat_open_vip_layout: a ConstraintLayout root with two constraint Groups, a button, two
 * text views and an image view. bind resolves the six children by id, takes the root itself as
 * seatOpenVipCl, and constructs the binding only when every lookup succeeds. The inflate overloads
 * inflate the layout detached and pass the root to bind.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.github.fendavex.EasyButton;

import wkim.co.NullChecks;

public final class SeatOpenVipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * adminGroup and simpleGroup are ConstraintLayout Groups, each switching the visibility of the
   * views it references as one unit.
   */
  @NonNull
  public final Group adminGroup;

  @NonNull
  public final EasyButton openVipBtn;

  @NonNull
  public final AppCompatTextView pinTitleTv;

  /**
   * Same object as rootView when built by bind.
   */
  @NonNull
  public final ConstraintLayout seatOpenVipCl;

  @NonNull
  public final Group simpleGroup;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final AppCompatImageView upgradeGroupVipHintIv;

  /**
   * Takes the views as given; only bind ensures they came from one inflated tree.
   */
  public SeatOpenVipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group adminGroup, @NonNull EasyButton openVipBtn,
      @NonNull AppCompatTextView pinTitleTv, @NonNull ConstraintLayout seatOpenVipCl,
      @NonNull Group simpleGroup, @NonNull TextView textView2,
      @NonNull AppCompatImageView upgradeGroupVipHintIv) {
    this.rootView = rootView;
    this.adminGroup = adminGroup;
    this.openVipBtn = openVipBtn;
    this.pinTitleTv = pinTitleTv;
    this.seatOpenVipCl = seatOpenVipCl;
    this.simpleGroup = simpleGroup;
    this.textView2 = textView2;
    this.upgradeGroupVipHintIv = upgradeGroupVipHintIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static SeatOpenVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static SeatOpenVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; attaching to parent is a
    // separate addView step.
    View root = inflater.inflate(R.layout.seat_open_vip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static SeatOpenVipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the error path, which names the id held in id at that moment.
    // Lookups run adminGroup, openVipBtn, pinTitleTv, simpleGroup, textView2,
    // upgradeGroupVipHintIv, so the earliest missing one is reported.
    missingId: {
      id = R.id.adminGroup;
      Group adminGroup = ViewBindings.findChildViewById(rootView, id);
      if (adminGroup == null) {
        break missingId;
      }

      id = R.id.openVipBtn;
      EasyButton openVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (openVipBtn == null) {
        break missingId;
      }

      id = R.id.pinTitleTv;
      AppCompatTextView pinTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pinTitleTv == null) {
        break missingId;
      }

      // The root is cast here, between lookups, because findChildViewById searches below the root;
      // if the root is not a ConstraintLayout, the ClassCastException occurs after the first three
      // lookups have succeeded.
      ConstraintLayout seatOpenVipCl = (ConstraintLayout) rootView;

      id = R.id.simpleGroup;
      Group simpleGroup = ViewBindings.findChildViewById(rootView, id);
      if (simpleGroup == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.upgradeGroupVipHintIv;
      AppCompatImageView upgradeGroupVipHintIv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeGroupVipHintIv == null) {
        break missingId;
      }

      return new SeatOpenVipLayoutBinding((ConstraintLayout) rootView, adminGroup, openVipBtn,
          pinTitleTv, seatOpenVipCl, simpleGroup, textView2, upgradeGroupVipHintIv);
    }
    // For example, a missing openVipBtn leaves id holding R.id.openVipBtn, whose resource name
    // ends in id/openVipBtn in the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
