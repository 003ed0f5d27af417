/*
 * Binds the layout_close_pop view: a ConstraintLayout root holding an arrow image and two text
 * views, a close label and a title. inflate builds the tree and passes it to bind, which looks up
 * the three children by ID in the order ivArrow, tvClose, tvTitle. bind returns a holder only if
 * all three exist; otherwise it reports the first missing ID by resource name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class LayoutClosePopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvTitle;

  public LayoutClosePopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClosePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClosePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent so the root gets matching layout params, but attaching
    // waits for the flag below. When attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_close_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClosePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutClosePopBinding((ConstraintLayout) rootView, ivArrow, tvClose, tvTitle);
    }
    // id holds the last ID tried. For example, if ivArrow and tvClose are found but tvTitle is
    // not, the message names tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
