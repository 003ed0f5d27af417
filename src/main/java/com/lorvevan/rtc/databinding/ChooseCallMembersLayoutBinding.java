/*
 * Binds the choose_call_members layout, a LinearLayout root holding a SmartRefreshLayout and two
 * RecyclerViews, into one object with a field per view. Callers either inflate the layout through
 * one of the inflate overloads, which both end in bind, or call bind on a view already inflated
 * from that layout. bind looks up each child by ID in a fixed order and builds the object only
 * when every one is found; otherwise the first missing ID is turned into a message.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class ChooseCallMembersLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view object as rootView: bind fills this field by casting the root itself, so it is never
   * looked up as a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView selectUserRecyclerView;

  public ChooseCallMembersLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView selectUserRecyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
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
  public static ChooseCallMembersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCallMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters fitting it, and attaching is
    // done by addView below; attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_call_members_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCallMembersLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    LinearLayout contentLayout = (LinearLayout) rootView;

    int id;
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

      return new ChooseCallMembersLayoutBinding((LinearLayout) rootView, contentLayout,
          recyclerView, refreshLayout, selectUserRecyclerView);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null;
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
