/*
 * Binds the grid image item layout, whose FrameLayout root holds contentLayout, imageView,
 * progressView and statusIv. inflate builds the tree from R.layout.item_grid_img_layout and passes
 * it to bind. bind resolves the four ids in order and constructs the binding only when all are
 * present, so each public field refers to a view inside this root.
 */
package com.chat.moments.databinding;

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
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemGridImgLayoutBinding implements ViewBinding {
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

  /**
   * The constructor checks nothing; only bind guarantees that all four views come from the tree
   * under rootView.
   */
  public ItemGridImgLayoutBinding(@NonNull FrameLayout rootView,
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
  public static ItemGridImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds layout params to the inflater, but the attach happens separately and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_grid_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridImgLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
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

      // The root is cast to FrameLayout, unlike the LinearLayout roots of the other bindings in
      // this package, so the layout's root element must match.
      return new ItemGridImgLayoutBinding((FrameLayout) rootView, contentLayout, imageView,
          progressView, statusIv);
    }
    // When only statusIv is missing, the first three lookups succeed and id is left at
    // R.id.statusIv, whose resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
