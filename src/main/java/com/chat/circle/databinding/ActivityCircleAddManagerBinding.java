/*
 * Wraps the activity_circle_add_manager screen: a ConstraintLayout root with a title bar, a search
 * row with an edit text, a refreshable RecyclerView, a loading spinner and an included empty-state
 * layout. bind looks up the seven children in field order and stops at the first one that is
 * missing. It wraps the included empty layout in its own EmptyLayoutBinding, so that layout's
 * children are reached through layoutEmpty. Both inflate overloads end in bind, so the same checks
 * apply however the binding is made.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityCircleAddManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * Held as a nested binding rather than a view; bind wraps the include's root before the
   * constructor runs.
   */
  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityCircleAddManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull EmptyLayoutBinding layoutEmpty,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SpinKitView spinKit,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.layoutEmpty = layoutEmpty;
    this.llSearch = llSearch;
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
  public static ActivityCircleAddManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleAddManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView so the returned view
    // stays the layout root.
    View root = inflater.inflate(R.layout.activity_circle_add_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleAddManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The include is first found as a plain View by its include id, then bound on the next step.
      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Any child missing inside the include is handled by EmptyLayoutBinding.bind, not by this
      // method's missingId block.
      EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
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

      // The layout id is spin_kit while the field is spinKit, so a missing spinner is reported
      // under the name spin_kit.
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

      // The cast needs the layout's root to be a ConstraintLayout.
      return new ActivityCircleAddManagerBinding((ConstraintLayout) rootView, etSearch,
          binding_layoutEmpty, llSearch, recyclerView, refreshLayout, spinKit, titleBar);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
