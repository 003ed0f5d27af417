/*
 * Gives typed access to the views of the item_grid_img_layout_circle layout, whose root is a
 * FrameLayout. The inflate overloads build the tree and pass its root to bind, which finds a
 * content container, a photo image, a progress ring and a status icon. It wraps them only when all
 * four exist, and otherwise reports the first id it could not find.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.CircularProgressView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemGridImgLayoutCircleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FilterImageView imageView;

  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final AppCompatImageView statusIv;

  public ItemGridImgLayoutCircleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull FilterImageView imageView,
      @NonNull CircularProgressView progressView, @NonNull AppCompatImageView statusIv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.progressView = progressView;
    this.statusIv = statusIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridImgLayoutCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridImgLayoutCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item and not parent, which is what bind
    // expects; attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_grid_img_layout_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridImgLayoutCircleBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id left on that view's id; the block only finishes by
    // returning the binding.
    missingId: {
      // Here contentLayout is a child FrameLayout found by id, not the root, so getRoot and
      // contentLayout are different views.
      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      FilterImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.statusIv;
      AppCompatImageView statusIv = ViewBindings.findChildViewById(rootView, id);
      if (statusIv == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of the wrong type ends in
      // ClassCastException rather than the missing-id message.
      return new ItemGridImgLayoutCircleBinding((FrameLayout) rootView, contentLayout, imageView,
          progressView, statusIv);
    }
    // Example: if statusIv alone is absent, id is R.id.statusIv and its full resource name, of the
    // form package:id/statusIv, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
