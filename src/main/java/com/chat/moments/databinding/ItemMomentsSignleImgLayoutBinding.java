/*
 * Binds the item_moments_signle_img_layout resource: a LinearLayout root holding one
 * FilterImageView found by the id imageView. The inflate overloads build the tree and pass it to
 * bind. bind resolves that child and reports its resource name through NullChecks.fail when it is
 * missing. The binding's two references are final.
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

import com.chat.base.ui.components.FilterImageView;
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemMomentsSignleImgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterImageView imageView;

  public ItemMomentsSignleImgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FilterImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsSignleImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_moments_signle_img_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsSignleImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentsSignleImgLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The search covers only the tree under this rootView, so another layout that reuses the
      // imageView id cannot supply the view here.
      id = R.id.imageView;
      FilterImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when the child was found; the root must itself be a LinearLayout or the cast
      // throws.
      return new ItemMomentsSignleImgLayoutBinding((LinearLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
