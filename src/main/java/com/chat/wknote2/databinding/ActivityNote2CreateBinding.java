/*
 * Typed view binding for the activity_note2_create layout, a ConstraintLayout root with twelve
 * required children. These are three LinearLayouts, three TextViews, two RecyclerViews, a
 * SmartRefreshLayout, a SpinKitView, a CustomTitleBar and a plain View. inflate creates the tree
 * and hands its root to bind. bind finds every child by ID in declaration order and builds the
 * binding only when none is absent; otherwise it reports the first missing ID.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.wknote2.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityNote2CreateBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot as the view to show.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final LinearLayout llSortFinish;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final RecyclerView toolsRecyclerView;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvSortFinish;

  @NonNull
  public final TextView tvView;

  @NonNull
  public final View viewCenter;

  /**
   * Stores the root and the twelve child references as given, without checking them.
   */
  public ActivityNote2CreateBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llSort,
      @NonNull LinearLayout llSortFinish, @NonNull LinearLayout llView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar,
      @NonNull RecyclerView toolsRecyclerView, @NonNull TextView tvSort,
      @NonNull TextView tvSortFinish, @NonNull TextView tvView, @NonNull View viewCenter) {
    this.rootView = rootView;
    this.llSort = llSort;
    this.llSortFinish = llSortFinish;
    this.llView = llView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
    this.toolsRecyclerView = toolsRecyclerView;
    this.tvSort = tvSort;
    this.tvSortFinish = tvSortFinish;
    this.tvView = tvView;
    this.viewCenter = viewCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNote2CreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNote2CreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below by hand, so bind always gets the layout root
    // itself.
    View root = inflater.inflate(R.layout.activity_note2_create, parent, false);
    if (attachToParent) {
      // Only done when asked, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNote2CreateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it holding the missing view's ID. If
    // tvSort is absent, the eight lookups before it succeed and the message names tvSort.
    missingId: {
      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.llSortFinish;
      LinearLayout llSortFinish = ViewBindings.findChildViewById(rootView, id);
      if (llSortFinish == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      // The layout has two RecyclerViews, recyclerView and toolsRecyclerView, and each is found by
      // its own ID.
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

      // The layout ID spin_kit maps to the field spinKit.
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

      id = R.id.toolsRecyclerView;
      RecyclerView toolsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (toolsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvSortFinish;
      TextView tvSortFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvSortFinish == null) {
        break missingId;
      }

      id = R.id.tvView;
      TextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // viewCenter is bound as a plain View, so a view of any type with this ID passes.
      id = R.id.viewCenter;
      View viewCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter == null) {
        break missingId;
      }

      // Reached only after all twelve lookups find a view; casting the root requires it to be a
      // ConstraintLayout.
      return new ActivityNote2CreateBinding((ConstraintLayout) rootView, llSort, llSortFinish,
          llView, recyclerView, refreshLayout, spinKit, titleBar, toolsRecyclerView, tvSort,
          tvSortFinish, tvView, viewCenter);
    }
    // The numeric ID is turned into its resource name, so the error message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
