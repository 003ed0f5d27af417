/*
 * Binds the joined-groups layout: a LinearLayout root holding a SmartRefreshLayout, a group
 * RecyclerView, a search ImageView, a SpinKitView and a count TextView. inflate loads
 * act_joined_groups_layout and passes its root to bind, which finds the five views in field order.
 * If a view is missing, bind builds a message from that view's resource name and passes it to
 * NullChecks.failNull instead of throwing itself.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import wkim.co.NullChecks;

/**
 * Binding for act_joined_groups_layout: the group count, search button and the refreshable group list.
 */
public final class ActJoinedGroupsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView tvGroupCount;

  private ActJoinedGroupsLayoutBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvGroupList, @NonNull ImageView searchIv, @NonNull SpinKitView spinKit, @NonNull TextView tvGroupCount) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvGroupList = rvGroupList;
    this.searchIv = searchIv;
    this.spinKit = spinKit;
    this.tvGroupCount = tvGroupCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActJoinedGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActJoinedGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent still supplies layout params. When attachToParent is set
    // the root is added to parent, which then must not be null.
    View root = inflater.inflate(R.layout.act_joined_groups_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActJoinedGroupsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in field order, refreshLayout first and tvGroupCount last. If several views are
    // absent, the earliest in that order is the one named.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.spinKit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.tvGroupCount;
      TextView tvGroupCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupCount == null) {
        break missingId;
      }

      // This return is the only way out of the block with a binding; the code after the block runs
      // only after a break.
      return new ActJoinedGroupsLayoutBinding((LinearLayout) rootView, refreshLayout, rvGroupList, searchIv, spinKit, tvGroupCount);
    }
    // getResourceName returns the id in package:type/entry form, so the message names the layout's
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
