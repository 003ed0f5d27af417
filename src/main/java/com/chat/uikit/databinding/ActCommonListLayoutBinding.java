/*
 * Binds act_common_list_layout: under a LinearLayout root it exposes a SmartRefreshLayout, a
 * recycler view, two text views and a SpinKitView. inflate creates the views and calls bind, which
 * checks the five child IDs one by one and creates the binding only when every one is present.
 */
package com.chat.uikit.databinding;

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

import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActCommonListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nodataTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView searchTitleTv;

  @NonNull
  public final SpinKitView spinKit;

  public ActCommonListLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView nodataTv,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView searchTitleTv, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.nodataTv = nodataTv;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchTitleTv = searchTitleTv;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCommonListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCommonListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of here, so the inflater returns the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.act_common_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCommonListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and the first null one breaks out; id keeps that view's ID
    // for the message.
    missingId: {
      id = R.id.nodataTv;
      TextView nodataTv = ViewBindings.findChildViewById(rootView, id);
      if (nodataTv == null) {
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

      id = R.id.searchTitleTv;
      TextView searchTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleTv == null) {
        break missingId;
      }

      // The layout ID is spin_kit while the field is spinKit, so this is the ID to match when
      // editing the layout resource.
      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // All five views were found; the cast requires the layout root to be a LinearLayout.
      return new ActCommonListLayoutBinding((LinearLayout) rootView, nodataTv, recyclerView,
          refreshLayout, searchTitleTv, spinKit);
    }
    // For example, if only searchTitleTv is absent, nodataTv, recyclerView and refreshLayout
    // resolve, id stays R.id.searchTitleTv, and spinKit is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
