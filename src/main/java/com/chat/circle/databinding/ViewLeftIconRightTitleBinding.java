/*
 * Exposes the view_left_icon_right_title layout as typed fields: left and right icons, left and
 * right titles, and an arrow image under a LinearLayout root. inflate turns the resource into a
 * view tree, adds it to the parent when asked, and passes the root to bind. bind resolves the five
 * children by ID in the order ivArrow, ivLeftIcon, ivRightIcon, tvLeftTitle, tvRightTitle. A
 * binding is built only when all five are found; otherwise the first missing ID goes to
 * NullChecks.throwNullPointer.
 */
package com.chat.circle.databinding;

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

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ViewLeftIconRightTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvRightTitle;

  /**
   * Stores the given views as they are, without checking them against the layout; bind supplies
   * views found under the root it wraps.
   */
  public ViewLeftIconRightTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivLeftIcon, @NonNull ImageView ivRightIcon,
      @NonNull TextView tvLeftTitle, @NonNull TextView tvRightTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.tvLeftTitle = tvLeftTitle;
    this.tvRightTitle = tvRightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLeftIconRightTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLeftIconRightTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps the returned view as the layout's own root, which bind
    // then casts to LinearLayout.
    View root = inflater.inflate(R.layout.view_left_icon_right_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLeftIconRightTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivLeftIcon;
      ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.tvLeftTitle;
      TextView tvLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvRightTitle;
      TextView tvRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTitle == null) {
        break missingId;
      }

      return new ViewLeftIconRightTitleBinding((LinearLayout) rootView, ivArrow, ivLeftIcon,
          ivRightIcon, tvLeftTitle, tvRightTitle);
    }
    // Reached only after a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
