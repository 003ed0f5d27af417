/*
 * Wraps the act_group_manage_layout view tree, holding its LinearLayout root and sixteen required
 * children: five SwitchViews, six LinearLayouts, three TextViews, a RecyclerView and a
 * SmartRefreshLayout. Both inflate overloads pass through bind, which checks each child id in a
 * fixed sequence and builds the binding only when all sixteen resolve. A single absent child stops
 * the lookup at that id, so a layout lacking any one of these views yields no binding. The fields
 * are public and final, so callers read the views directly, while the root is reached through
 * getRoot.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.groupmanage.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActGroupManageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.allowNewMembersViewHistorMesgSwitch, the first id bind checks, so it is the one
   * reported when a layout lacks every child.
   */
  @NonNull
  public final SwitchView allowNewMembersViewHistorMesgSwitch;

  @NonNull
  public final LinearLayout blackListLayout;

  @NonNull
  public final SwitchView forbiddenAddFriendSwitch;

  @NonNull
  public final SwitchView forbiddenTempMsgSwitch;

  @NonNull
  public final SwitchView fullStaffBanSwitch;

  @NonNull
  public final LinearLayout groupMembersExpandedLayout;

  @NonNull
  public final LinearLayout groupOwnerTransferLayout;

  @NonNull
  public final TextView groupSubscribeDateTv;

  @NonNull
  public final LinearLayout groupSubscribeLayout;

  @NonNull
  public final LinearLayout groupUpgradeLayout;

  @NonNull
  public final SwitchView invitConfirmationSwitch;

  @NonNull
  public final LinearLayout outUserLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The field names are camelCase but these ids are snake_case: this field comes from
   * R.id.tv_expanded_limit_info, and tvUpgradeLimitInfo comes from R.id.tv_upgrade_limit_info.
   */
  @NonNull
  public final TextView tvExpandedLimitInfo;

  @NonNull
  public final TextView tvUpgradeLimitInfo;

  /**
   * Takes the sixteen views by position, in the same order as the fields. Several share a type, so
   * swapping two SwitchView or LinearLayout arguments still compiles but binds the wrong views.
   */
  public ActGroupManageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView allowNewMembersViewHistorMesgSwitch, @NonNull LinearLayout blackListLayout,
      @NonNull SwitchView forbiddenAddFriendSwitch, @NonNull SwitchView forbiddenTempMsgSwitch,
      @NonNull SwitchView fullStaffBanSwitch, @NonNull LinearLayout groupMembersExpandedLayout,
      @NonNull LinearLayout groupOwnerTransferLayout, @NonNull TextView groupSubscribeDateTv,
      @NonNull LinearLayout groupSubscribeLayout, @NonNull LinearLayout groupUpgradeLayout,
      @NonNull SwitchView invitConfirmationSwitch, @NonNull LinearLayout outUserLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvExpandedLimitInfo, @NonNull TextView tvUpgradeLimitInfo) {
    this.rootView = rootView;
    this.allowNewMembersViewHistorMesgSwitch = allowNewMembersViewHistorMesgSwitch;
    this.blackListLayout = blackListLayout;
    this.forbiddenAddFriendSwitch = forbiddenAddFriendSwitch;
    this.forbiddenTempMsgSwitch = forbiddenTempMsgSwitch;
    this.fullStaffBanSwitch = fullStaffBanSwitch;
    this.groupMembersExpandedLayout = groupMembersExpandedLayout;
    this.groupOwnerTransferLayout = groupOwnerTransferLayout;
    this.groupSubscribeDateTv = groupSubscribeDateTv;
    this.groupSubscribeLayout = groupSubscribeLayout;
    this.groupUpgradeLayout = groupUpgradeLayout;
    this.invitConfirmationSwitch = invitConfirmationSwitch;
    this.outUserLayout = outUserLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvExpandedLimitInfo = tvExpandedLimitInfo;
    this.tvUpgradeLimitInfo = tvUpgradeLimitInfo;
  }

  /**
   * Returns the root as a LinearLayout, narrowing the View return type of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root is left detached and without container layout
   * params.
   */
  @NonNull
  public static ActGroupManageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and calling addView afterwards keeps the returned root as
   * the inflated layout itself rather than the parent. attachToParent true requires a non-null
   * parent.
   */
  @NonNull
  public static ActGroupManageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_group_manage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a LinearLayout, or the cast at construction throws
   * ClassCastException. The sixteen lookups run in sequence, and the checks stop at the first
   * null.
   */
  @NonNull
  public static ActGroupManageLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds that view's id.
    int id;
    missingId: {
      // Checks run in alphabetical order of the field names, from
      // allowNewMembersViewHistorMesgSwitch through tvUpgradeLimitInfo, which is the same order
      // the constructor takes them in.
      id = R.id.allowNewMembersViewHistorMesgSwitch;
      SwitchView allowNewMembersViewHistorMesgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowNewMembersViewHistorMesgSwitch == null) {
        break missingId;
      }

      id = R.id.blackListLayout;
      LinearLayout blackListLayout = ViewBindings.findChildViewById(rootView, id);
      if (blackListLayout == null) {
        break missingId;
      }

      id = R.id.forbiddenAddFriendSwitch;
      SwitchView forbiddenAddFriendSwitch = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenAddFriendSwitch == null) {
        break missingId;
      }

      id = R.id.forbiddenTempMsgSwitch;
      SwitchView forbiddenTempMsgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenTempMsgSwitch == null) {
        break missingId;
      }

      id = R.id.fullStaffBanSwitch;
      SwitchView fullStaffBanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fullStaffBanSwitch == null) {
        break missingId;
      }

      id = R.id.groupMembersExpandedLayout;
      LinearLayout groupMembersExpandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupMembersExpandedLayout == null) {
        break missingId;
      }

      id = R.id.groupOwnerTransferLayout;
      LinearLayout groupOwnerTransferLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupOwnerTransferLayout == null) {
        break missingId;
      }

      id = R.id.groupSubscribeDateTv;
      TextView groupSubscribeDateTv = ViewBindings.findChildViewById(rootView, id);
      if (groupSubscribeDateTv == null) {
        break missingId;
      }

      id = R.id.groupSubscribeLayout;
      LinearLayout groupSubscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupSubscribeLayout == null) {
        break missingId;
      }

      id = R.id.groupUpgradeLayout;
      LinearLayout groupUpgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupUpgradeLayout == null) {
        break missingId;
      }

      id = R.id.invitConfirmationSwitch;
      SwitchView invitConfirmationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (invitConfirmationSwitch == null) {
        break missingId;
      }

      id = R.id.outUserLayout;
      LinearLayout outUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (outUserLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // A missing view here gives a message ending in id/tv_expanded_limit_info, the id name
      // rather than the field name.
      id = R.id.tv_expanded_limit_info;
      TextView tvExpandedLimitInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandedLimitInfo == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_limit_info;
      TextView tvUpgradeLimitInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeLimitInfo == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null, so every field of the new binding
      // refers to a found view.
      return new ActGroupManageLayoutBinding((LinearLayout) rootView,
          allowNewMembersViewHistorMesgSwitch, blackListLayout, forbiddenAddFriendSwitch,
          forbiddenTempMsgSwitch, fullStaffBanSwitch, groupMembersExpandedLayout,
          groupOwnerTransferLayout, groupSubscribeDateTv, groupSubscribeLayout, groupUpgradeLayout,
          invitConfirmationSwitch, outUserLayout, recyclerView, refreshLayout, tvExpandedLimitInfo,
          tvUpgradeLimitInfo);
    }
    // Example: if blackListLayout and refreshLayout are both missing, the checks stop at
    // blackListLayout, the second one, and the message names package:id/blackListLayout.
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
