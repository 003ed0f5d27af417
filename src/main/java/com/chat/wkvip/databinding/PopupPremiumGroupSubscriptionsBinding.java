/*
 * Holds typed references to the views of the premium group subscriptions popup so callers reach
 * them without repeated lookups. Both inflate overloads end in bind, and bind can also take a root
 * that is already inflated. bind looks up each of the ten child views by id, casts the root to
 * EasyConstraintLayout and passes them all to the constructor. If any id is absent, bind builds a
 * message naming that resource and hands it to NullChecks.failNull instead of building the
 * binding.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.wkvip.R;
import com.github.fendavex.EasyButton;
import com.github.fendavex.EasyConstraintLayout;

import wkim.co.NullChecks;

public final class PopupPremiumGroupSubscriptionsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is kept private, while the child views
   * below are public final fields set once in the constructor.
   */
  @NonNull
  private final EasyConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final AppCompatTextView groupNameTv;

  @NonNull
  public final AppCompatTextView memberCountTv;

  @NonNull
  public final RecyclerView premiumGroupSubscriptionsRv;

  @NonNull
  public final EasyButton subscribeButton;

  @NonNull
  public final AppCompatTextView subscriptionEndDate;

  @NonNull
  public final AppCompatTextView timeSelectionLabel;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View view;

  public PopupPremiumGroupSubscriptionsBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AppCompatImageView closeImg,
      @NonNull AppCompatTextView groupNameTv, @NonNull AppCompatTextView memberCountTv,
      @NonNull RecyclerView premiumGroupSubscriptionsRv, @NonNull EasyButton subscribeButton,
      @NonNull AppCompatTextView subscriptionEndDate, @NonNull AppCompatTextView timeSelectionLabel,
      @NonNull AppCompatTextView titleText, @NonNull View view) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.closeImg = closeImg;
    this.groupNameTv = groupNameTv;
    this.memberCountTv = memberCountTv;
    this.premiumGroupSubscriptionsRv = premiumGroupSubscriptionsRv;
    this.subscribeButton = subscribeButton;
    this.subscriptionEndDate = subscriptionEndDate;
    this.timeSelectionLabel = timeSelectionLabel;
    this.titleText = titleText;
    this.view = view;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPremiumGroupSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is the view bind needs. Parent is still passed so the root gets layout params
    // that match it.
    View root = inflater.inflate(R.layout.popup_premium_group_subscriptions, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPremiumGroupSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so on a break id names the first view that was not
    // found. The lookups run in field order, so if both closeImg and groupNameTv are missing, only
    // closeImg is reported.
    missingId: {
      id = R.id.avatarView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none carries the id.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.groupNameTv;
      AppCompatTextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }

      id = R.id.memberCountTv;
      AppCompatTextView memberCountTv = ViewBindings.findChildViewById(rootView, id);
      if (memberCountTv == null) {
        break missingId;
      }

      id = R.id.premiumGroupSubscriptionsRv;
      RecyclerView premiumGroupSubscriptionsRv = ViewBindings.findChildViewById(rootView, id);
      if (premiumGroupSubscriptionsRv == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      EasyButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscriptionEndDate;
      AppCompatTextView subscriptionEndDate = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEndDate == null) {
        break missingId;
      }

      id = R.id.timeSelectionLabel;
      AppCompatTextView timeSelectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeSelectionLabel == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the root
      // is not an EasyConstraintLayout.
      return new PopupPremiumGroupSubscriptionsBinding((EasyConstraintLayout) rootView, avatarView,
          closeImg, groupNameTv, memberCountTv, premiumGroupSubscriptionsRv, subscribeButton,
          subscriptionEndDate, timeSelectionLabel, titleText, view);
    }
    // getResourceName returns the full package:type/entry name, so a missing closeImg yields a
    // message ending in id/closeImg.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    // Reached only if failNull returns instead of throwing.
    return null;
  }

  @NonNull
  public static PopupPremiumGroupSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }
}
