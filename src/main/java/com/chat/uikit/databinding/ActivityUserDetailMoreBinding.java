/*
 * Binds the views of the activity_user_detail_more layout to typed fields, so callers reach them
 * without repeated id lookups. Both inflate overloads end in bind. bind looks up each child by id
 * in a fixed order and, only when all are found, passes them with the root to the constructor. The
 * resulting object keeps those references for its lifetime, and getRoot returns the top view that
 * callers display.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

/**
 * Every view field is final and assigned once in the constructor, so one binding belongs to one
 * inflated tree; inflating again yields a new, separate binding.
 */
public final class ActivityUserDetailMoreBinding implements ViewBinding {
  /**
   * Not exposed as a field; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llCircle;

  @NonNull
  public final LinearLayout llFriend;

  @NonNull
  public final LinearLayout llGroup;

  @NonNull
  public final LinearLayout llJoinedCircle;

  @NonNull
  public final LinearLayout llPersonalSignature;

  @NonNull
  public final LinearLayout llPersonalSignature2;

  /**
   * Typed ConstraintLayout despite its prefix; the assignment in bind casts to this type, so the
   * layout's llVerCode view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout llVerCode;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Filled from the id spin_kit; the field name is that id in camel case, which matters when
   * searching the layout XML.
   */
  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvCircle;

  @NonNull
  public final TextView tvCircleCount;

  @NonNull
  public final TextView tvFriend;

  @NonNull
  public final TextView tvFriendCount;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvGroupCount;

  @NonNull
  public final TextView tvJoinedCircle;

  @NonNull
  public final TextView tvJoinedCircleCount;

  @NonNull
  public final TextView tvPersonalSignature;

  @NonNull
  public final TextView tvVerCode;

  /**
   * Stores the references as given, without checks. Only bind guarantees that each one is a
   * non-null view found under its id, so code that builds a binding by hand must keep that rule.
   */
  public ActivityUserDetailMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llCircle, @NonNull LinearLayout llFriend,
      @NonNull LinearLayout llGroup, @NonNull LinearLayout llJoinedCircle,
      @NonNull LinearLayout llPersonalSignature, @NonNull LinearLayout llPersonalSignature2,
      @NonNull ConstraintLayout llVerCode, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SpinKitView spinKit, @NonNull TextView textView2, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvCircle, @NonNull TextView tvCircleCount, @NonNull TextView tvFriend,
      @NonNull TextView tvFriendCount, @NonNull TextView tvGroup, @NonNull TextView tvGroupCount,
      @NonNull TextView tvJoinedCircle, @NonNull TextView tvJoinedCircleCount,
      @NonNull TextView tvPersonalSignature, @NonNull TextView tvVerCode) {
    this.rootView = rootView;
    this.llCircle = llCircle;
    this.llFriend = llFriend;
    this.llGroup = llGroup;
    this.llJoinedCircle = llJoinedCircle;
    this.llPersonalSignature = llPersonalSignature;
    this.llPersonalSignature2 = llPersonalSignature2;
    this.llVerCode = llVerCode;
    this.refreshLayout = refreshLayout;
    this.spinKit = spinKit;
    this.textView2 = textView2;
    this.titleBar = titleBar;
    this.tvCircle = tvCircle;
    this.tvCircleCount = tvCircleCount;
    this.tvFriend = tvFriend;
    this.tvFriendCount = tvFriendCount;
    this.tvGroup = tvGroup;
    this.tvGroupCount = tvGroupCount;
    this.tvJoinedCircle = tvJoinedCircle;
    this.tvJoinedCircleCount = tvJoinedCircleCount;
    this.tvPersonalSignature = tvPersonalSignature;
    this.tvVerCode = tvVerCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * attaches it.
   */
  @NonNull
  public static ActivityUserDetailMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build the root's layout params from it. Attachment is
    // left to the step below, so the inflated view, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.activity_user_detail_more, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDetailMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Lookups run in the order of the constructor's parameters, so the first absent one decides
    // the report: if both llFriend and tvVerCode are absent, the block exits at llFriend and the
    // message names only that id.
    missingId: {
      id = R.id.llCircle;
      // findChildViewById searches below rootView. Its generic result is cast to the declared type
      // at this assignment, so a view of another class under this id raises ClassCastException
      // rather than giving null.
      LinearLayout llCircle = ViewBindings.findChildViewById(rootView, id);
      if (llCircle == null) {
        break missingId;
      }

      id = R.id.llFriend;
      LinearLayout llFriend = ViewBindings.findChildViewById(rootView, id);
      if (llFriend == null) {
        break missingId;
      }

      id = R.id.llGroup;
      LinearLayout llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.llJoinedCircle;
      LinearLayout llJoinedCircle = ViewBindings.findChildViewById(rootView, id);
      if (llJoinedCircle == null) {
        break missingId;
      }

      id = R.id.llPersonalSignature;
      LinearLayout llPersonalSignature = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalSignature == null) {
        break missingId;
      }

      id = R.id.llPersonalSignature2;
      LinearLayout llPersonalSignature2 = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalSignature2 == null) {
        break missingId;
      }

      id = R.id.llVerCode;
      ConstraintLayout llVerCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerCode == null) {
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

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCircle;
      TextView tvCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvCircle == null) {
        break missingId;
      }

      id = R.id.tvCircleCount;
      TextView tvCircleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleCount == null) {
        break missingId;
      }

      id = R.id.tvFriend;
      TextView tvFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvFriend == null) {
        break missingId;
      }

      id = R.id.tvFriendCount;
      TextView tvFriendCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendCount == null) {
        break missingId;
      }

      id = R.id.tvGroup;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tvGroupCount;
      TextView tvGroupCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupCount == null) {
        break missingId;
      }

      id = R.id.tvJoinedCircle;
      TextView tvJoinedCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinedCircle == null) {
        break missingId;
      }

      id = R.id.tvJoinedCircleCount;
      TextView tvJoinedCircleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinedCircleCount == null) {
        break missingId;
      }

      id = R.id.tvPersonalSignature;
      TextView tvPersonalSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalSignature == null) {
        break missingId;
      }

      id = R.id.tvVerCode;
      TextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      // The cast relies on the layout's top view being a ConstraintLayout, matching getRoot's
      // return type.
      return new ActivityUserDetailMoreBinding((ConstraintLayout) rootView, llCircle, llFriend,
          llGroup, llJoinedCircle, llPersonalSignature, llPersonalSignature2, llVerCode,
          refreshLayout, spinKit, textView2, titleBar, tvCircle, tvCircleCount, tvFriend,
          tvFriendCount, tvGroup, tvGroupCount, tvJoinedCircle, tvJoinedCircleCount,
          tvPersonalSignature, tvVerCode);
    }
    // Runs only after a break, when id holds the failed lookup. getResourceName turns that numeric
    // id into its package:type/entry name, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view's full resource name through NullChecks.fail.
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
