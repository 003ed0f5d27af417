/*
 * Binds the floating-window layout: a LinearLayout root holding an ImageView and a TextView, both
 * found by id. inflate builds the view tree and hands it to bind. bind casts the root, looks up
 * the two children in order, and either returns the binding or passes the first missing id's
 * resource name to NullChecks.fail.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class LayoutFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * floatingLayout is the root view itself, the same object getRoot() returns, because bind fills
   * it by cast.
   */
  @NonNull
  public final LinearLayout floatingLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textView;

  public LayoutFloatingWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout floatingLayout, @NonNull ImageView iconView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.floatingLayout = floatingLayout;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than parent. When
    // attachToParent is true, the manual attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any id is stored, so a root that is not a LinearLayout throws
      // ClassCastException instead of reaching the missing-id path.
      LinearLayout floatingLayout = (LinearLayout) rootView;

      id = R.id.iconView;
      // findChildViewById looks only below the root. That is why the root-level floatingLayout was
      // taken by cast above instead.
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // For example, if iconView is present and textView is absent, id now holds R.id.textView and
      // the message ends in id/textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutFloatingWindowBinding((LinearLayout) rootView, floatingLayout, iconView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
