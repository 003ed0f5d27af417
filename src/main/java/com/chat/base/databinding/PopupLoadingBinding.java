/*
 * Binds the popup_loading layout, a LinearLayout root that holds an SVGA animation view and a text
 * view. Both inflate overloads converge on bind, which resolves the two children and builds the
 * holder. The container field and getRoot end up referring to the same root view.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.opensource.svgaplayer.SVGAImageView;

import wkim.co.NullChecks;

public final class PopupLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SVGAImageView svgaImageView;

  @NonNull
  public final TextView textView;

  private PopupLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull SVGAImageView svgaImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.svgaImageView = svgaImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent only supplies layout parameters. A
    // true attachToParent then adds the root once and requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLoadingBinding bind(@NonNull View rootView) {
    // container comes from a cast rather than an id lookup because findChildViewById searches only
    // below the root. A root that is not a LinearLayout therefore fails with ClassCastException
    // before any missing-view report.
    int id;
    missingId: {
      // The root layout itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.svgaImageView;
      SVGAImageView svgaImageView = ViewBindings.findChildViewById(rootView, id);
      if (svgaImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView and container receive the same object, so changes made through either field
      // affect one view.
      return new PopupLoadingBinding((LinearLayout) rootView, container, svgaImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
