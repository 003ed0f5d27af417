/*
 * Binds the joined-circle activity layout's views to typed fields so callers can use them without
 * doing their own lookups. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child by id in a fixed order. It either constructs the binding or reports the
 * first id it could not find.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityJoinedCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included empty-state layout rather than a raw view, so the views
   * inside it are reached through its own fields.
   */
  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityJoinedCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyLayoutBinding layoutEmpty, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SpinKitView spinKit,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinedCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so root takes the parent's layout params; any
    // attaching happens below. If attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_joined_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinedCircleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    // Each step stores its id before searching, so after a break the id names the first missing
    // view. The order of the checks decides which view is reported when several are absent.
    missingId: {
      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The include is found by its own id and then bound through its class, which checks its
      // inner views too.
      EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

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

      return new ActivityJoinedCircleBinding((ConstraintLayout) rootView, binding_layoutEmpty,
          recyclerView, refreshLayout, spinKit, titleBar);
    }
    // Converts the numeric id into its package:id/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityJoinedCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root receives no parent layout params.
    return inflate(inflater, null, false);
  }
}
