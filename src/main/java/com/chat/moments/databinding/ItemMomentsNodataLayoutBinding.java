/*
 * Binds the item_moments_nodata_layout resource, which has no child views to look up, so the
 * binding holds only its LinearLayout root. The inflate overloads build the tree and pass it
 * straight to bind.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemMomentsNodataLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public ItemMomentsNodataLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsNodataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_moments_nodata_layout, parent, false);
    // addView is called on parent directly, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsNodataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentsNodataLayoutBinding bind(@NonNull View rootView) {
    // Null is the only input rejected here; a non-null view that is not a LinearLayout fails at
    // the cast instead.
    if (rootView != null) {
      return new ItemMomentsNodataLayoutBinding((LinearLayout) rootView);
    }
    NullChecks.fail("rootView");
    return null;
  }
}
