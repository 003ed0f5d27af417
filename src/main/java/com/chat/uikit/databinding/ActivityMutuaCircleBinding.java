/*
 * Binds the mutual-circle activity layout's views, a search view, an empty-state include, a list,
 * a refresh layout, a spinner and a title bar, to typed final fields. inflate builds the tree and
 * passes its root to bind. bind looks up each child by id in a fixed order and constructs the
 * binding only if all are present. Otherwise it reports the resource name of the first id it
 * failed to find.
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
import com.chat.base.kotlin.view.CustomSearchView;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityMutuaCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSearchView customSearchView;

  /**
   * Holds a binding for the included empty-state layout, so its inner views are reached through
   * that binding's fields.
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

  public ActivityMutuaCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSearchView customSearchView, @NonNull EmptyLayoutBinding layoutEmpty,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.customSearchView = customSearchView;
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
  public static ActivityMutuaCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so root takes the parent's layout params;
    // attaching, if requested, follows. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_mutua_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMutuaCircleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    // id is reassigned before each search, so a break leaves it holding the first missing view's
    // id. If the search view and the list are both absent, for example, the search view is
    // reported because it is checked first.
    missingId: {
      id = R.id.customSearchView;
      CustomSearchView customSearchView = ViewBindings.findChildViewById(rootView, id);
      if (customSearchView == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The include is located by its include id and then bound through its own class, which
      // checks the views inside it as well.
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

      // rootView must be a ConstraintLayout; otherwise this cast fails after every lookup has
      // succeeded.
      return new ActivityMutuaCircleBinding((ConstraintLayout) rootView, customSearchView,
          binding_layoutEmpty, recyclerView, refreshLayout, spinKit, titleBar);
    }
    // Converts the numeric id into its package:id/entry resource name, so the message names the
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityMutuaCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so no parent layout params apply to the root.
    return inflate(inflater, null, false);
  }
}
