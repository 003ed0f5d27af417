/*
 * Binds the item_moments_text_layout resource, which has no child views to look up; only the
 * LinearLayout root is kept. inflate builds the tree and bind wraps it after a null check.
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

public final class ItemMomentsTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public ItemMomentsTextLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_moments_text_layout, parent, false);
    // A null parent with attachToParent true fails here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentsTextLayoutBinding bind(@NonNull View rootView) {
    // Only null is rejected at this point; a view of another type fails at the LinearLayout cast
    // instead.
    if (rootView != null) {
      return new ItemMomentsTextLayoutBinding((LinearLayout) rootView);
    }
    NullChecks.fail("rootView");
    return null;
  }
}
