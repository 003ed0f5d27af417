/*
 * Binds the views of the circle invite-detail layout to typed fields. These are the circle avatar
 * and name, invite text and progress, an agree action, a member list inside a refresh layout, a
 * spinner and a title bar. inflate builds the tree from R.layout.activity_circle_invite_detail and
 * passes the root to bind. bind resolves thirteen child IDs one by one and builds the binding only
 * when every lookup succeeds. A missing view stops the walk, and its resource name is placed in
 * the message handed to NullChecks.failNull.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityCircleInviteDetailBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(), unlike the child fields, which are public and
   * final.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInviteMembers;

  @NonNull
  public final AppCompatImageView ivCircleAvatar;

  @NonNull
  public final AppCompatImageView ivInviteLineLeft;

  @NonNull
  public final AppCompatImageView ivInviteLineRight;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvAgreeInvite;

  @NonNull
  public final TextView tvCircleName;

  @NonNull
  public final TextView tvInviteDesc;

  @NonNull
  public final TextView tvInviteProgress;

  @NonNull
  public final TextView tvJoinUs;

  /**
   * Assigns each reference once; every field is final, so a binding never changes which views it
   * points to after construction.
   */
  public ActivityCircleInviteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInviteMembers, @NonNull AppCompatImageView ivCircleAvatar,
      @NonNull AppCompatImageView ivInviteLineLeft, @NonNull AppCompatImageView ivInviteLineRight,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvAgreeInvite, @NonNull TextView tvCircleName,
      @NonNull TextView tvInviteDesc, @NonNull TextView tvInviteProgress,
      @NonNull TextView tvJoinUs) {
    this.rootView = rootView;
    this.clInviteMembers = clInviteMembers;
    this.ivCircleAvatar = ivCircleAvatar;
    this.ivInviteLineLeft = ivInviteLineLeft;
    this.ivInviteLineRight = ivInviteLineRight;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
    this.tvAgreeInvite = tvAgreeInvite;
    this.tvCircleName = tvCircleName;
    this.tvInviteDesc = tvInviteDesc;
    this.tvInviteProgress = tvInviteProgress;
    this.tvJoinUs = tvJoinUs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleInviteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent exists, so layout params come from that
    // parent. Attaching happens only on request, and a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_circle_invite_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleInviteDetailBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for error reporting only: the first null lookup ends the block. If tvJoinUs
    // alone were missing, the twelve earlier lookups would all run before id reached R.id.tvJoinUs
    // and the block was left.
    missingId: {
      id = R.id.clInviteMembers;
      ConstraintLayout clInviteMembers = ViewBindings.findChildViewById(rootView, id);
      if (clInviteMembers == null) {
        break missingId;
      }

      id = R.id.ivCircleAvatar;
      AppCompatImageView ivCircleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleAvatar == null) {
        break missingId;
      }

      // The left and right invite-line images are separate IDs, and each must be present on its
      // own; finding one does not satisfy the other.
      id = R.id.ivInviteLineLeft;
      AppCompatImageView ivInviteLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteLineLeft == null) {
        break missingId;
      }

      id = R.id.ivInviteLineRight;
      AppCompatImageView ivInviteLineRight = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteLineRight == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches beneath rootView, so an ID that exists only on the
      // root itself would not be found here.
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

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAgreeInvite;
      TextView tvAgreeInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeInvite == null) {
        break missingId;
      }

      id = R.id.tvCircleName;
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      id = R.id.tvInviteDesc;
      TextView tvInviteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteDesc == null) {
        break missingId;
      }

      id = R.id.tvInviteProgress;
      TextView tvInviteProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteProgress == null) {
        break missingId;
      }

      id = R.id.tvJoinUs;
      TextView tvJoinUs = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinUs == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups returned non-null; the root cast requires the
      // layout's top element to be a ConstraintLayout.
      return new ActivityCircleInviteDetailBinding((ConstraintLayout) rootView, clInviteMembers,
          ivCircleAvatar, ivInviteLineLeft, ivInviteLineRight, recyclerView, refreshLayout, spinKit,
          titleBar, tvAgreeInvite, tvCircleName, tvInviteDesc, tvInviteProgress, tvJoinUs);
    }
    // id still holds the ID of the failed lookup, because the labeled block is left before the
    // next assignment.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityCircleInviteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the returned root has no layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }
}
