/*
 * Binds the temp_title_bar layout, a ConstraintLayout root holding a SmartRefreshLayout and a
 * CustomTitleBar, to typed fields. Both inflate overloads end in bind. bind finds refreshLayout
 * and then titleBar, and builds the holder only if both exist.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class TempTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Private, so instances exist only after bind has located both children.
   */
  private TempTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent gives only layout parameters. When attachToParent is
    // true, addView attaches the root once, which needs a non-null parent.
    View root = inflater.inflate(R.layout.temp_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempTitleBarBinding bind(@NonNull View rootView) {
    // After a failed lookup, id still holds that view's id, so a root missing titleBar reports the
    // titleBar resource name. The return null after failNull is reached only if that call returns.
    int id;
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new TempTitleBarBinding((ConstraintLayout) rootView, refreshLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
