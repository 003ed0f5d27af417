/*
 * Gives typed access to the nine child views of the popup_group_members_expanded layout, whose
 * root is an EasyConstraintLayout. inflate turns the layout into a view tree and hands its root to
 * bind. bind looks up each child by ID in a fixed order, stops at the first one it cannot find and
 * reports that ID through NullChecks.fail; otherwise it builds the holder. The holder only stores
 * references and sets no text, adapter or listener, so filling groupMembersExpandedRv and handling
 * closeImg or groupUpgradeBtn is left to the code that uses it.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class PopupGroupMembersExpandedBinding implements ViewBinding {
  @NonNull
  private final EasyConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final RecyclerView groupMembersExpandedRv;

  @NonNull
  public final AppCompatTextView groupNameTv;

  @NonNull
  public final EasyButton groupUpgradeBtn;

  @NonNull
  public final AppCompatTextView memberCountTv;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as plain View, so a child of any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Arguments are stored as given; only bind checks that they exist, so a direct caller must pass
   * views from rootView's own tree.
   */
  public PopupGroupMembersExpandedBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AvatarView avatarView,
      @NonNull AppCompatImageView closeImg, @NonNull RecyclerView groupMembersExpandedRv,
      @NonNull AppCompatTextView groupNameTv, @NonNull EasyButton groupUpgradeBtn,
      @NonNull AppCompatTextView memberCountTv, @NonNull TextView titleText, @NonNull View view) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.avatarView = avatarView;
    this.closeImg = closeImg;
    this.groupMembersExpandedRv = groupMembersExpandedRv;
    this.groupNameTv = groupNameTv;
    this.groupUpgradeBtn = groupUpgradeBtn;
    this.memberCountTv = memberCountTv;
    this.titleText = titleText;
    this.view = view;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGroupMembersExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGroupMembersExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.popup_group_members_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGroupMembersExpandedBinding bind(@NonNull View rootView) {
    // Any missing child view leads to the error path below.
    int id;
    // Each lookup result is cast to the type of its local, such as AppCompatTextView or
    // RecyclerView, so a view with the right ID but the wrong class throws ClassCastException
    // instead of breaking out to the missing-view path.
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.groupMembersExpandedRv;
      RecyclerView groupMembersExpandedRv = ViewBindings.findChildViewById(rootView, id);
      if (groupMembersExpandedRv == null) {
        break missingId;
      }

      id = R.id.groupNameTv;
      AppCompatTextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }

      id = R.id.groupUpgradeBtn;
      EasyButton groupUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.memberCountTv;
      AppCompatTextView memberCountTv = ViewBindings.findChildViewById(rootView, id);
      if (memberCountTv == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PopupGroupMembersExpandedBinding((EasyConstraintLayout) rootView,
          appCompatTextView, avatarView, closeImg, groupMembersExpandedRv, groupNameTv,
          groupUpgradeBtn, memberCountTv, titleText, view);
    }
    // If, say, groupUpgradeBtn is absent, id still holds R.id.groupUpgradeBtn, so the message
    // names that view and the three lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
