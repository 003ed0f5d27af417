/*
 * View binding for the act_vipcenter_layout layout, exposing each required child view as a typed
 * final field. inflate creates the view tree, bind looks up every child by id and stops at the
 * first one it cannot find, and the constructor only stores the references. bind casts the root to
 * ConstraintLayout, so the layout's top element must be one. Callers reach the top view through
 * getRoot().
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.ui.components.AvatarView;
import com.chat.wkvip.R;
import com.chat.wkvip.vipcenter.MembershipTabsView;

import wkim.co.NullChecks;

public final class ActVipcenterLayoutBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot(); it has no public field, so callers reach
   * it through the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAnchor;

  /**
   * Custom AvatarView class; if the layout places another class under this id, the typed
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivWrapper;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final LinearLayout llPrivilegeComp;

  @NonNull
  public final ConstraintLayout membershipContent;

  @NonNull
  public final ViewPager2 membershipPager;

  /**
   * Custom tab view class; the lookup in bind assigns it with a checked cast, so the layout must
   * use this exact type under the id.
   */
  @NonNull
  public final MembershipTabsView membershipTabs;

  @NonNull
  public final ConstraintLayout membershipUserCard;

  @NonNull
  public final ConstraintLayout purchaseActions;

  @NonNull
  public final Space spaceStatus;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvForOther;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViptime;

  /**
   * Only stores references. bind null-checks every view before calling this, so a binding built
   * there never holds a null field.
   */
  public ActVipcenterLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAnchor,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivWrapper,
      @NonNull LinearLayout llCustom, @NonNull LinearLayout llPrivilegeComp,
      @NonNull ConstraintLayout membershipContent, @NonNull ViewPager2 membershipPager,
      @NonNull MembershipTabsView membershipTabs, @NonNull ConstraintLayout membershipUserCard,
      @NonNull ConstraintLayout purchaseActions, @NonNull Space spaceStatus,
      @NonNull TextView tvAgreement, @NonNull TextView tvForOther, @NonNull TextView tvNick,
      @NonNull TextView tvOpenVip, @NonNull TextView tvTitle, @NonNull TextView tvViptime) {
    this.rootView = rootView;
    this.ivAnchor = ivAnchor;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivWrapper = ivWrapper;
    this.llCustom = llCustom;
    this.llPrivilegeComp = llPrivilegeComp;
    this.membershipContent = membershipContent;
    this.membershipPager = membershipPager;
    this.membershipTabs = membershipTabs;
    this.membershipUserCard = membershipUserCard;
    this.purchaseActions = purchaseActions;
    this.spaceStatus = spaceStatus;
    this.tvAgreement = tvAgreement;
    this.tvForOther = tvForOther;
    this.tvNick = tvNick;
    this.tvOpenVip = tvOpenVip;
    this.tvTitle = tvTitle;
    this.tvViptime = tvViptime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVipcenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout parameters are not resolved against any container and
    // nothing is attached; use the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVipcenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself and not the
    // parent; attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.act_vipcenter_layout, parent, false);
    if (attachToParent) {
      // parent is dereferenced only when attachToParent is true, so a null parent works with false
      // but throws NullPointerException with true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVipcenterLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below while id still holds the
    // id that was not found. For example, if iv_anchor is found but iv_avatar is not, id equals
    // R.id.iv_avatar when control leaves the block.
    missingId: {
      id = R.id.iv_anchor;
      ImageView ivAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchor == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_wrapper;
      ImageView ivWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ivWrapper == null) {
        break missingId;
      }

      id = R.id.ll_custom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.ll_privilege_comp;
      LinearLayout llPrivilegeComp = ViewBindings.findChildViewById(rootView, id);
      if (llPrivilegeComp == null) {
        break missingId;
      }

      id = R.id.membership_content;
      ConstraintLayout membershipContent = ViewBindings.findChildViewById(rootView, id);
      if (membershipContent == null) {
        break missingId;
      }

      id = R.id.membership_pager;
      // The lookup assigns with a checked cast, so the view under membership_pager must be a
      // ViewPager2.
      ViewPager2 membershipPager = ViewBindings.findChildViewById(rootView, id);
      if (membershipPager == null) {
        break missingId;
      }

      id = R.id.membership_tabs;
      MembershipTabsView membershipTabs = ViewBindings.findChildViewById(rootView, id);
      if (membershipTabs == null) {
        break missingId;
      }

      id = R.id.membership_user_card;
      ConstraintLayout membershipUserCard = ViewBindings.findChildViewById(rootView, id);
      if (membershipUserCard == null) {
        break missingId;
      }

      id = R.id.purchase_actions;
      ConstraintLayout purchaseActions = ViewBindings.findChildViewById(rootView, id);
      if (purchaseActions == null) {
        break missingId;
      }

      id = R.id.space_status;
      Space spaceStatus = ViewBindings.findChildViewById(rootView, id);
      if (spaceStatus == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_for_other;
      TextView tvForOther = ViewBindings.findChildViewById(rootView, id);
      if (tvForOther == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.tv_open_vip;
      TextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_viptime;
      TextView tvViptime = ViewBindings.findChildViewById(rootView, id);
      if (tvViptime == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The cast needs the layout's root element to
      // be a ConstraintLayout, or it throws ClassCastException.
      return new ActVipcenterLayoutBinding((ConstraintLayout) rootView, ivAnchor, ivAvatar, ivBack,
          ivWrapper, llCustom, llPrivilegeComp, membershipContent, membershipPager, membershipTabs,
          membershipUserCard, purchaseActions, spaceStatus, tvAgreement, tvForOther, tvNick,
          tvOpenVip, tvTitle, tvViptime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by name through NullChecks.throwNpe instead of returning a partly
    // filled binding.
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
