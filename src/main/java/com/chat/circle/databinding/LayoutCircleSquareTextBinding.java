/*
 * Wraps the layout_circle_square_text layout, whose ConstraintLayout root is its only exposed
 * view; inflate builds the tree from the resource and bind only checks and casts the root.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class LayoutCircleSquareTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public LayoutCircleSquareTextBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircleSquareTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircleSquareTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_circle_square_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircleSquareTextBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, a null root is the only case checked here; it goes to
    // NullChecks.throwNullPointer with the text rootView.
    if (rootView == null) {
      NullChecks.throwNullPointer("rootView");
      return null;
    }

    // A root of any other type fails this cast with a ClassCastException.
    return new LayoutCircleSquareTextBinding((ConstraintLayout) rootView);
  }
}
