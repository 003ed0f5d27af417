/*
 * Wraps the item_empty_layout layout, whose root LinearLayout is its only bound view, so binding
 * needs no child lookups.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ItemEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemEmptyLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it separately, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only guard against a null root
    // before the cast. It hands the name rootView to NullChecks.throwNullPointer.
    if (rootView == null) {
      NullChecks.throwNullPointer("rootView");
      return null;
    }

    return new ItemEmptyLayoutBinding((LinearLayout) rootView);
  }
}
