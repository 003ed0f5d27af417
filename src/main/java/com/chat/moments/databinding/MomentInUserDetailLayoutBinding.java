/*
 * Binds the moment_in_user_detail_layout resource, a LinearLayout root holding two LinearLayout
 * children for moment images and moment settings, to typed fields. The inflate overloads inflate
 * the resource and hand the root to bind, which looks both children up by id and reports the first
 * missing one by name instead of returning a partial binding.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class MomentInUserDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout momentImgLayout;

  @NonNull
  public final LinearLayout momentSettingLayout;

  public MomentInUserDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout momentImgLayout, @NonNull LinearLayout momentSettingLayout) {
    this.rootView = rootView;
    this.momentImgLayout = momentImgLayout;
    this.momentSettingLayout = momentSettingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentInUserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentInUserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching inside inflate would make it return
    // the parent, so attachment happens afterwards and only when requested.
    View root = inflater.inflate(R.layout.moment_in_user_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentInUserDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Lookups run in field order, so if both children are missing the reported id is
    // momentImgLayout, the first one checked.
    missingId: {
      id = R.id.momentImgLayout;
      LinearLayout momentImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (momentImgLayout == null) {
        break missingId;
      }

      id = R.id.momentSettingLayout;
      LinearLayout momentSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (momentSettingLayout == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; the cast throws ClassCastException otherwise.
      return new MomentInUserDetailLayoutBinding((LinearLayout) rootView, momentImgLayout,
          momentSettingLayout);
    }
    // Resolves the last id assigned before the break, which is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
