/*
 * Binds the circle review layout, including an included empty-state layout that is wrapped in its
 * own EmptyLayoutBinding. bind finds layoutEmpty, recyclerView, refreshLayout, spin_kit and
 * titleBar in that order and breaks out at the first missing one. Both inflate overloads end in
 * bind.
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

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityCircleReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object rather than a view; it is built from the child found under
   * R.id.layoutEmpty.
   */
  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The field name spinKit maps to the layout id spin_kit.
   */
  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityCircleReviewBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityCircleReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root rather than the parent.
    // Attaching, when asked, is done by the following addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_circle_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleReviewBinding bind(@NonNull View rootView) {
    int id;
    // id records each lookup before it runs, so a break leaves it holding the first absent view,
    // e.g. R.id.refreshLayout if layoutEmpty and recyclerView were found.
    missingId: {
      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The included view is bound right after it is found, before the remaining lookups run, so
      // any exception thrown inside EmptyLayoutBinding.bind surfaces ahead of the checks on
      // recyclerView and the rest.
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

      return new ActivityCircleReviewBinding((ConstraintLayout) rootView, binding_layoutEmpty,
          recyclerView, refreshLayout, spinKit, titleBar);
    }
    // Reports the missing child by its resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointerException("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
