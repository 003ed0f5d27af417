/*
 * Binds the moments_item_img_layout resource, a FrameLayout root wrapping a single
 * FilterImageView, so callers reach the image through a typed field. Both inflate overloads funnel
 * into bind, which either returns the binding or reports the image view's id as missing.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class MomentsItemImgLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FilterImageView imageView;

  public MomentsItemImgLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FilterImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentsItemImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentsItemImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated FrameLayout that bind casts; the optional
    // attach follows as a separate step.
    View root = inflater.inflate(R.layout.moments_item_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentsItemImgLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // With a single lookup, the only id that can reach the failure code after this block is
    // R.id.imageView.
    missingId: {
      id = R.id.imageView;
      FilterImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a FrameLayout.
      return new MomentsItemImgLayoutBinding((FrameLayout) rootView, imageView);
    }
    // The id is resolved to its package:type/entry name so the failure message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
