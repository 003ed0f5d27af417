/*
 * Holds typed references to the circle-loading layout: the root FrameLayout, which doubles as the
 * loading background, and its loadingIcon image child. Callers either inflate the layout through
 * inflate, which always ends in bind, or hand an already inflated root to bind directly.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class ViewCircleLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingBackground;

  @NonNull
  public final AppCompatImageView loadingIcon;

  public ViewCircleLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingBackground, @NonNull AppCompatImageView loadingIcon) {
    this.rootView = rootView;
    this.loadingBackground = loadingBackground;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCircleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCircleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so parent only supplies layout params, and the add
    // happens explicitly below; passing attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.view_circle_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCircleLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the constructor to the error report, with
    // id still holding the view id that was not found.
    missingId: {
      id = R.id.loadingIcon;
      AppCompatImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // The background is the root view itself, so loadingBackground and getRoot refer to the same
      // FrameLayout; a root of any other type fails this cast.
      FrameLayout loadingBackground = (FrameLayout) rootView;

      return new ViewCircleLoadingBinding((FrameLayout) rootView, loadingBackground, loadingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
