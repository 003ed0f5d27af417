/*
 * Binds act_choose_video_call_members_layout, whose LinearLayout root holds two recycler views and
 * a SmartRefreshLayout. bind resolves them by ID in the order recyclerView, refreshLayout,
 * selectUserRecyclerView, and builds the binding only when all three exist. Both inflate overloads
 * end in bind.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActChooseVideoCallMembersLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView selectUserRecyclerView;

  public ActChooseVideoCallMembersLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView selectUserRecyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.selectUserRecyclerView = selectUserRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChooseVideoCallMembersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChooseVideoCallMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater's return value the layout root; parent only supplies
    // layout params, and attaching, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.act_choose_video_call_members_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChooseVideoCallMembersLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block at once, so later IDs are never checked and the
    // failure path sees the ID of the first missing view.
    missingId: {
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

      id = R.id.selectUserRecyclerView;
      RecyclerView selectUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectUserRecyclerView == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout.
      return new ActChooseVideoCallMembersLayoutBinding((LinearLayout) rootView, recyclerView,
          refreshLayout, selectUserRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
