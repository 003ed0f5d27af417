/*
 * Binds pop_operate, a layout whose LinearLayout root contains a RecyclerView with id rv_content.
 * The root is exposed twice, through getRoot and as easyAlertDialogLayout, and bind needs only one
 * id lookup to build the binding.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class PopOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout easyAlertDialogLayout;

  @NonNull
  public final RecyclerView rvContent;

  public PopOperateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout easyAlertDialogLayout, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.easyAlertDialogLayout = easyAlertDialogLayout;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopOperateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // easyAlertDialogLayout is the root itself, cast rather than looked up, because
      // findChildViewById searches below the root; this cast runs before any lookup, so a root of
      // another type fails here first.
      LinearLayout easyAlertDialogLayout = (LinearLayout) rootView;

      // rv_content is the only lookup, so it is the only id the error path below can name; id is
      // assigned before the single break.
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      return new PopOperateBinding((LinearLayout) rootView, easyAlertDialogLayout, rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
