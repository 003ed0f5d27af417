/*
 * Binds the views of the circle edit-manager layout to typed fields, so callers reach them without
 * repeated ID lookups. inflate builds the view tree from R.layout.activity_circle_edit_manager and
 * passes its root to bind. bind looks up the recycler view, refresh layout, spinner and title bar
 * in that fixed order. The first lookup that comes back null ends the search, and that view's
 * resource name goes into the message given to NullChecks.failNull.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityCircleEditManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityCircleEditManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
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
  public static ActivityCircleEditManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false, so it only supplies layout params; attaching
    // is done by hand below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_circle_edit_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleEditManagerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID it tried. For
    // example, a missing refreshLayout leaves id at R.id.refreshLayout, so that is the name
    // reported.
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new ActivityCircleEditManagerBinding((ConstraintLayout) rootView, recyclerView,
          refreshLayout, spinKit, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityCircleEditManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are built for the root during inflation; whoever
    // adds it to a container supplies them.
    return inflate(inflater, null, false);
  }
}
