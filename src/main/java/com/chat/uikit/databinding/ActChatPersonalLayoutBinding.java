/*
 * Holds the root LinearLayout of act_chat_personal_layout and twelve of its child views in final
 * fields, so callers can reach those views without looking them up again. A caller either calls
 * inflate, which builds the view tree and passes it to bind, or calls bind directly on a tree it
 * already has. bind looks up each id in a fixed order and creates the object only when all twelve
 * views are found. The first id that is not found ends the search and is reported by its resource
 * name. Every field is set once in the constructor and never changes.
 */
package com.chat.uikit.databinding;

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

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActChatPersonalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addIv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout chatPwdView;

  @NonNull
  public final LinearLayout clearChatMsgLayout;

  @NonNull
  public final LinearLayout findContentLayout;

  @NonNull
  public final LinearLayout msgRemindLayout;

  @NonNull
  public final LinearLayout msgSettingLayout;

  @NonNull
  public final SwitchView muteSwitchView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout reportLayout;

  @NonNull
  public final SwitchView stickSwitchView;

  /**
   * Stores each reference as given without checking it; bind is the path that makes sure none of
   * them is null.
   */
  public ActChatPersonalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addIv, @NonNull AvatarView avatarView,
      @NonNull LinearLayout chatPwdView, @NonNull LinearLayout clearChatMsgLayout,
      @NonNull LinearLayout findContentLayout, @NonNull LinearLayout msgRemindLayout,
      @NonNull LinearLayout msgSettingLayout, @NonNull SwitchView muteSwitchView,
      @NonNull TextView nameTv, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout reportLayout, @NonNull SwitchView stickSwitchView) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.avatarView = avatarView;
    this.chatPwdView = chatPwdView;
    this.clearChatMsgLayout = clearChatMsgLayout;
    this.findContentLayout = findContentLayout;
    this.msgRemindLayout = msgRemindLayout;
    this.msgSettingLayout = msgSettingLayout;
    this.muteSwitchView = muteSwitchView;
    this.nameTv = nameTv;
    this.refreshLayout = refreshLayout;
    this.reportLayout = reportLayout;
    this.stickSwitchView = stickSwitchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActChatPersonalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChatPersonalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView means the inflater uses parent only to build the
    // root's LayoutParams. The inflater then returns the inflated root itself rather than parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.act_chat_personal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Going through bind means both inflate overloads run the same missing-view checks.
    return bind(root);
  }

  @NonNull
  public static ActChatPersonalLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order. If both avatarView and nameTv were absent, only avatarView
      // would be reported, because the first break skips every later lookup.
      id = R.id.addIv;
      AppCompatImageView addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.chatPwdView;
      LinearLayout chatPwdView = ViewBindings.findChildViewById(rootView, id);
      if (chatPwdView == null) {
        break missingId;
      }

      id = R.id.clearChatMsgLayout;
      LinearLayout clearChatMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearChatMsgLayout == null) {
        break missingId;
      }

      id = R.id.findContentLayout;
      LinearLayout findContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (findContentLayout == null) {
        break missingId;
      }

      id = R.id.msgRemindLayout;
      LinearLayout msgRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgRemindLayout == null) {
        break missingId;
      }

      id = R.id.msgSettingLayout;
      LinearLayout msgSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgSettingLayout == null) {
        break missingId;
      }

      id = R.id.muteSwitchView;
      SwitchView muteSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (muteSwitchView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reportLayout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.stickSwitchView;
      SwitchView stickSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (stickSwitchView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all the children were found.
      return new ActChatPersonalLayoutBinding((LinearLayout) rootView, addIv, avatarView,
          chatPwdView, clearChatMsgLayout, findContentLayout, msgRemindLayout, msgSettingLayout,
          muteSwitchView, nameTv, refreshLayout, reportLayout, stickSwitchView);
    }
    // id still holds the id of the last lookup tried, which is the missing one. getResourceName
    // turns it into the "package:id/name" form, for example ending in id/nameTv, so the message
    // names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
