/*
 * Holds typed references to the views of the act_user_detail_layout resource, so callers reach
 * each child through a field instead of repeated findViewById calls. A caller either inflates the
 * layout through one of the inflate overloads, which end in bind, or passes an already inflated
 * root straight to bind. bind looks up every child id under the root in a fixed order and
 * constructs the binding only when all of them are found. The first absent id stops the search,
 * and its resource name is passed to NullChecks.fail. The included title bar is wrapped in its own
 * WkTitleBarLayoutBinding rather than kept as a plain view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.WkTitleBarLayoutBinding;
import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.GoodNumberBadgeView;
import com.chat.base.views.ChannelSignV2ListView;
import com.chat.uikit.R;
import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActUserDetailLayoutBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot, which the ViewBinding
   * interface requires. bind casts the root to ConstraintLayout, so the layout's top element must
   * be that type or a subclass of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appIdNumLeftTv;

  @NonNull
  public final TextView appIdNumTv;

  @NonNull
  public final MaterialButton applyBtn;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView blacklistDescTv;

  @NonNull
  public final TextView blacklistTv;

  @NonNull
  public final LinearLayout complaintLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final GoodNumberBadgeView detailGoodNumber;

  @NonNull
  public final LinearLayout fromLayout;

  @NonNull
  public final LinearLayout identityLayout;

  @NonNull
  public final LinearLayout inGroupNameLayout;

  @NonNull
  public final TextView inGroupNameTv;

  @NonNull
  public final LinearLayout joinGroupWayLayout;

  @NonNull
  public final TextView joinGroupWayTv;

  @NonNull
  public final LinearLayout layoutShowMore;

  @NonNull
  public final LinearLayout layoutcircleInformation;

  @NonNull
  public final LinearLayout llBlacklistDesc;

  @NonNull
  public final LinearLayout llGotochat;

  @NonNull
  public final LinearLayout llGototempchat;

  @NonNull
  public final ChannelSignV2ListView llSvgLayout;

  /**
   * Not a view but the binding of the included title bar. bind first finds the included root by
   * R.id.ll_title and then runs WkTitleBarLayoutBinding.bind on it, so the title bar's children
   * are reached through llTitle's own fields.
   */
  @NonNull
  public final WkTitleBarLayoutBinding llTitle;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout nickNameLayout;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final LinearLayout otherLayout;

  @NonNull
  public final LinearLayout personalSignatureLL;

  @NonNull
  public final LinearLayout personalSignatureLL2;

  @NonNull
  public final TextView personalSignatureTv;

  /**
   * Held as a plain View, as are remarkLayoutV and splitLine, so only View methods such as
   * setVisibility are available without a cast.
   */
  @NonNull
  public final View personalSignatureV;

  @NonNull
  public final LinearLayout publishCircleMomentLayout;

  @NonNull
  public final TextView publishCircleMomentTimeTv;

  @NonNull
  public final LinearLayout pushBlackLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final View remarkLayoutV;

  @NonNull
  public final LinearLayout reviewCircleManagementLayout;

  @NonNull
  public final LinearLayout reviewCircleMomentLayout;

  @NonNull
  public final TextView reviewCircleMomentTimeTv;

  @NonNull
  public final TextView reviewManagementTimeTv;

  @NonNull
  public final MaterialButton sendMsgBtn;

  @NonNull
  public final MaterialButton sendVideoBtn;

  @NonNull
  public final AppCompatImageView sexIv;

  @NonNull
  public final TextView sourceFromTv;

  @NonNull
  public final View splitLine;

  @NonNull
  public final MaterialButton startTempChatBtn;

  @NonNull
  public final TextView tvDisable;

  @NonNull
  public final TextView tvShowMore;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvcircleInformation;

  /**
   * Stores each argument as given. It takes the root first and then the children in the same order
   * as the field declarations, and bind passes them by position. Adding or reordering a view
   * therefore means changing the parameter list, the assignments and the bind call together.
   */
  public ActUserDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appIdNumLeftTv, @NonNull TextView appIdNumTv,
      @NonNull MaterialButton applyBtn, @NonNull AvatarView avatarView,
      @NonNull TextView blacklistDescTv, @NonNull TextView blacklistTv,
      @NonNull LinearLayout complaintLayout, @NonNull LinearLayout deleteLayout,
      @NonNull GoodNumberBadgeView detailGoodNumber, @NonNull LinearLayout fromLayout,
      @NonNull LinearLayout identityLayout, @NonNull LinearLayout inGroupNameLayout,
      @NonNull TextView inGroupNameTv, @NonNull LinearLayout joinGroupWayLayout,
      @NonNull TextView joinGroupWayTv, @NonNull LinearLayout layoutShowMore,
      @NonNull LinearLayout layoutcircleInformation, @NonNull LinearLayout llBlacklistDesc,
      @NonNull LinearLayout llGotochat, @NonNull LinearLayout llGototempchat,
      @NonNull ChannelSignV2ListView llSvgLayout, @NonNull WkTitleBarLayoutBinding llTitle,
      @NonNull LinearLayout llUserInfo, @NonNull TextView nameTv,
      @NonNull LinearLayout nickNameLayout, @NonNull TextView nickNameTv,
      @NonNull LinearLayout otherLayout, @NonNull LinearLayout personalSignatureLL,
      @NonNull LinearLayout personalSignatureLL2, @NonNull TextView personalSignatureTv,
      @NonNull View personalSignatureV, @NonNull LinearLayout publishCircleMomentLayout,
      @NonNull TextView publishCircleMomentTimeTv, @NonNull LinearLayout pushBlackLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout remarkLayout,
      @NonNull View remarkLayoutV, @NonNull LinearLayout reviewCircleManagementLayout,
      @NonNull LinearLayout reviewCircleMomentLayout, @NonNull TextView reviewCircleMomentTimeTv,
      @NonNull TextView reviewManagementTimeTv, @NonNull MaterialButton sendMsgBtn,
      @NonNull MaterialButton sendVideoBtn, @NonNull AppCompatImageView sexIv,
      @NonNull TextView sourceFromTv, @NonNull View splitLine,
      @NonNull MaterialButton startTempChatBtn, @NonNull TextView tvDisable,
      @NonNull TextView tvShowMore, @NonNull TextView tvTips, @NonNull TextView tvcircleInformation) {
    this.rootView = rootView;
    this.appIdNumLeftTv = appIdNumLeftTv;
    this.appIdNumTv = appIdNumTv;
    this.applyBtn = applyBtn;
    this.avatarView = avatarView;
    this.blacklistDescTv = blacklistDescTv;
    this.blacklistTv = blacklistTv;
    this.complaintLayout = complaintLayout;
    this.deleteLayout = deleteLayout;
    this.detailGoodNumber = detailGoodNumber;
    this.fromLayout = fromLayout;
    this.identityLayout = identityLayout;
    this.inGroupNameLayout = inGroupNameLayout;
    this.inGroupNameTv = inGroupNameTv;
    this.joinGroupWayLayout = joinGroupWayLayout;
    this.joinGroupWayTv = joinGroupWayTv;
    this.layoutShowMore = layoutShowMore;
    this.layoutcircleInformation = layoutcircleInformation;
    this.llBlacklistDesc = llBlacklistDesc;
    this.llGotochat = llGotochat;
    this.llGototempchat = llGototempchat;
    this.llSvgLayout = llSvgLayout;
    this.llTitle = llTitle;
    this.llUserInfo = llUserInfo;
    this.nameTv = nameTv;
    this.nickNameLayout = nickNameLayout;
    this.nickNameTv = nickNameTv;
    this.otherLayout = otherLayout;
    this.personalSignatureLL = personalSignatureLL;
    this.personalSignatureLL2 = personalSignatureLL2;
    this.personalSignatureTv = personalSignatureTv;
    this.personalSignatureV = personalSignatureV;
    this.publishCircleMomentLayout = publishCircleMomentLayout;
    this.publishCircleMomentTimeTv = publishCircleMomentTimeTv;
    this.pushBlackLayout = pushBlackLayout;
    this.refreshLayout = refreshLayout;
    this.remarkLayout = remarkLayout;
    this.remarkLayoutV = remarkLayoutV;
    this.reviewCircleManagementLayout = reviewCircleManagementLayout;
    this.reviewCircleMomentLayout = reviewCircleMomentLayout;
    this.reviewCircleMomentTimeTv = reviewCircleMomentTimeTv;
    this.reviewManagementTimeTv = reviewManagementTimeTv;
    this.sendMsgBtn = sendMsgBtn;
    this.sendVideoBtn = sendVideoBtn;
    this.sexIv = sexIv;
    this.sourceFromTv = sourceFromTv;
    this.splitLine = splitLine;
    this.startTempChatBtn = startTempChatBtn;
    this.tvDisable = tvDisable;
    this.tvShowMore = tvShowMore;
    this.tvTips = tvTips;
    this.tvcircleInformation = tvcircleInformation;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed more narrowly than the interface's
   * View so callers can use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, layout params declared on
   * the root element are not applied, so the caller sets them or adds the root to a container that
   * supplies its own.
   */
  @NonNull
  public static ActUserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because it is dereferenced to add the root.
   */
  @NonNull
  public static ActUserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. Otherwise LayoutInflater would
    // return parent instead of the layout's own root, and bind needs the layout root. parent is
    // still passed so the root receives layout params generated by that parent.
    View root = inflater.inflate(R.layout.act_user_detail_layout, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent. This runs before bind, so a missing child view
      // is detected only after the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from a root inflated elsewhere. The root must be a ConstraintLayout because
   * of the cast at the constructor call, and it must contain every id looked up below.
   */
  @NonNull
  public static ActUserDetailLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // The label names a block, not a loop: break missingId jumps to the statement after the
    // closing brace, skipping every later lookup and the constructor call. Java keeps labels apart
    // from variable names, so the String declared after the block may reuse the name.
    missingId: {
      // id is assigned before each lookup, so whichever lookup fails, id already holds that
      // lookup's resource id when the block is left.
      id = R.id.appIdNumLeftTv;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches or rootView is not a ViewGroup.
      TextView appIdNumLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (appIdNumLeftTv == null) {
        break missingId;
      }

      id = R.id.appIdNumTv;
      TextView appIdNumTv = ViewBindings.findChildViewById(rootView, id);
      if (appIdNumTv == null) {
        break missingId;
      }

      id = R.id.applyBtn;
      // The result is cast to the declared local type at this assignment. A view that carries this
      // id but is not a MaterialButton fails with ClassCastException instead of reaching the null
      // check; the same holds for every typed lookup here.
      MaterialButton applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.blacklistDescTv;
      TextView blacklistDescTv = ViewBindings.findChildViewById(rootView, id);
      if (blacklistDescTv == null) {
        break missingId;
      }

      id = R.id.blacklistTv;
      TextView blacklistTv = ViewBindings.findChildViewById(rootView, id);
      if (blacklistTv == null) {
        break missingId;
      }

      // Example: if the layout lacked complaintLayout, the lookups for appIdNumLeftTv through
      // blacklistTv succeed, id is set to R.id.complaintLayout, and the null result breaks out
      // here. The message then names complaintLayout, and deleteLayout and all later ids are never
      // searched.
      id = R.id.complaintLayout;
      LinearLayout complaintLayout = ViewBindings.findChildViewById(rootView, id);
      if (complaintLayout == null) {
        break missingId;
      }

      id = R.id.deleteLayout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.detailGoodNumber;
      GoodNumberBadgeView detailGoodNumber = ViewBindings.findChildViewById(rootView, id);
      if (detailGoodNumber == null) {
        break missingId;
      }

      id = R.id.fromLayout;
      LinearLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.identityLayout;
      LinearLayout identityLayout = ViewBindings.findChildViewById(rootView, id);
      if (identityLayout == null) {
        break missingId;
      }

      id = R.id.inGroupNameLayout;
      LinearLayout inGroupNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (inGroupNameLayout == null) {
        break missingId;
      }

      id = R.id.inGroupNameTv;
      TextView inGroupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (inGroupNameTv == null) {
        break missingId;
      }

      id = R.id.joinGroupWayLayout;
      LinearLayout joinGroupWayLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupWayLayout == null) {
        break missingId;
      }

      id = R.id.joinGroupWayTv;
      TextView joinGroupWayTv = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupWayTv == null) {
        break missingId;
      }

      id = R.id.layoutShowMore;
      LinearLayout layoutShowMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutShowMore == null) {
        break missingId;
      }

      id = R.id.layoutcircleInformation;
      LinearLayout layoutcircleInformation = ViewBindings.findChildViewById(rootView, id);
      if (layoutcircleInformation == null) {
        break missingId;
      }

      id = R.id.llBlacklistDesc;
      LinearLayout llBlacklistDesc = ViewBindings.findChildViewById(rootView, id);
      if (llBlacklistDesc == null) {
        break missingId;
      }

      // The resource ids here use underscores while the Java names drop them. A search in the
      // layout file must therefore use ll_gotochat and ll_gototempchat, not the field names.
      id = R.id.ll_gotochat;
      LinearLayout llGotochat = ViewBindings.findChildViewById(rootView, id);
      if (llGotochat == null) {
        break missingId;
      }

      id = R.id.ll_gototempchat;
      LinearLayout llGototempchat = ViewBindings.findChildViewById(rootView, id);
      if (llGototempchat == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      ChannelSignV2ListView llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // The included title bar is found as a plain View, so this lookup can fail only through
      // absence; its real type is checked by the nested bind.
      View llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }
      // The nested binding is created inside the block right after its null check, before any of
      // the lookups that follow. While it runs, id still holds R.id.ll_title.
      WkTitleBarLayoutBinding binding_llTitle = WkTitleBarLayoutBinding.bind(llTitle);

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nickNameLayout;
      LinearLayout nickNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLayout == null) {
        break missingId;
      }

      id = R.id.nickNameTv;
      TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.personalSignatureLL;
      LinearLayout personalSignatureLL = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureLL == null) {
        break missingId;
      }

      id = R.id.personalSignatureLL2;
      LinearLayout personalSignatureLL2 = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureLL2 == null) {
        break missingId;
      }

      id = R.id.personalSignatureTv;
      TextView personalSignatureTv = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureTv == null) {
        break missingId;
      }

      // A lookup into a plain View accepts any view class that carries this id, so it can fail
      // only because the view is absent, not because of its type.
      id = R.id.personalSignatureV;
      View personalSignatureV = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureV == null) {
        break missingId;
      }

      id = R.id.publishCircleMomentLayout;
      LinearLayout publishCircleMomentLayout = ViewBindings.findChildViewById(rootView, id);
      if (publishCircleMomentLayout == null) {
        break missingId;
      }

      id = R.id.publishCircleMomentTimeTv;
      TextView publishCircleMomentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (publishCircleMomentTimeTv == null) {
        break missingId;
      }

      id = R.id.pushBlackLayout;
      LinearLayout pushBlackLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushBlackLayout == null) {
        break missingId;
      }

      // SmartRefreshLayout comes from an external refresh library. The assignment's cast requires
      // the layout to declare that class or a subclass under this id.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remarkLayout;
      LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.remarkLayoutV;
      View remarkLayoutV = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayoutV == null) {
        break missingId;
      }

      id = R.id.reviewCircleManagementLayout;
      LinearLayout reviewCircleManagementLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewCircleManagementLayout == null) {
        break missingId;
      }

      id = R.id.reviewCircleMomentLayout;
      LinearLayout reviewCircleMomentLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewCircleMomentLayout == null) {
        break missingId;
      }

      id = R.id.reviewCircleMomentTimeTv;
      TextView reviewCircleMomentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (reviewCircleMomentTimeTv == null) {
        break missingId;
      }

      id = R.id.reviewManagementTimeTv;
      TextView reviewManagementTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (reviewManagementTimeTv == null) {
        break missingId;
      }

      id = R.id.sendMsgBtn;
      MaterialButton sendMsgBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgBtn == null) {
        break missingId;
      }

      id = R.id.sendVideoBtn;
      MaterialButton sendVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendVideoBtn == null) {
        break missingId;
      }

      id = R.id.sexIv;
      AppCompatImageView sexIv = ViewBindings.findChildViewById(rootView, id);
      if (sexIv == null) {
        break missingId;
      }

      id = R.id.sourceFromTv;
      TextView sourceFromTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceFromTv == null) {
        break missingId;
      }

      id = R.id.splitLine;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.startTempChatBtn;
      MaterialButton startTempChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTempChatBtn == null) {
        break missingId;
      }

      // Like ll_title and ll_user_info, tv_disable and tv_tips keep underscores in their resource
      // names while the field names are camel case.
      id = R.id.tv_disable;
      TextView tvDisable = ViewBindings.findChildViewById(rootView, id);
      if (tvDisable == null) {
        break missingId;
      }

      id = R.id.tvShowMore;
      TextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMore == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the next statement means every lookup succeeded and
      // every local is non-null.
      id = R.id.tvcircleInformation;
      TextView tvcircleInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvcircleInformation == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The title bar slot takes
      // binding_llTitle, the nested binding, not the View found for ll_title. The ConstraintLayout
      // cast on rootView happens only here, so a root of another type fails after every child has
      // already been found.
      return new ActUserDetailLayoutBinding((ConstraintLayout) rootView, appIdNumLeftTv, appIdNumTv,
          applyBtn, avatarView, blacklistDescTv, blacklistTv, complaintLayout, deleteLayout,
          detailGoodNumber, fromLayout, identityLayout, inGroupNameLayout, inGroupNameTv,
          joinGroupWayLayout, joinGroupWayTv, layoutShowMore, layoutcircleInformation,
          llBlacklistDesc, llGotochat, llGototempchat, llSvgLayout, binding_llTitle, llUserInfo,
          nameTv, nickNameLayout, nickNameTv, otherLayout, personalSignatureLL, personalSignatureLL2,
          personalSignatureTv, personalSignatureV, publishCircleMomentLayout,
          publishCircleMomentTimeTv, pushBlackLayout, refreshLayout, remarkLayout, remarkLayoutV,
          reviewCircleManagementLayout, reviewCircleMomentLayout, reviewCircleMomentTimeTv,
          reviewManagementTimeTv, sendMsgBtn, sendVideoBtn, sexIv, sourceFromTv, splitLine,
          startTempChatBtn, tvDisable, tvShowMore, tvTips, tvcircleInformation);
    }
    // Reached only through a break, with id naming the failed lookup. getResourceName turns the
    // integer id into its full resource name of the form package:id/entry, which makes the message
    // readable where the raw integer would not be.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reports only the first missing id, even if several are absent, because the block
    // stops at the first failure.
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
