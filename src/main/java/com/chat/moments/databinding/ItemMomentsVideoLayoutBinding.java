/*
 * Binds the item_moments_video_layout resource: five child views under a LinearLayout root, namely
 * a plain View, a TextView, a FilterImageView, a CircularProgressView and a FrameLayout. The
 * inflate overloads build the tree from the layout and pass it to bind. bind resolves each child
 * by id in a fixed order and constructs the binding only when all five are found. Otherwise it
 * reports the first missing id by resource name through NullChecks.fail. The final fields keep
 * every reference fixed once the binding exists.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.CircularProgressView;
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemMomentsVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final FilterImageView imageView;

  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final FrameLayout videoLayout;

  /**
   * Stores the given views as is and checks nothing; bind is the path that guarantees they all
   * come from one tree.
   */
  public ItemMomentsVideoLayoutBinding(@NonNull LinearLayout rootView, @NonNull View coverView,
      @NonNull TextView durationTv, @NonNull FilterImageView imageView,
      @NonNull CircularProgressView progressView, @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.durationTv = durationTv;
    this.imageView = imageView;
    this.progressView = progressView;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that fit the
    // parent's type.
    View root = inflater.inflate(R.layout.item_moments_video_layout, parent, false);
    // addView is called on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentsVideoLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    // id is set before each lookup, so after a break it names the failing child; with durationTv
    // and videoLayout both missing, durationTv is reported first.
    missingId: {
      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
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

      id = R.id.videoLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails if the root view is not a
      // LinearLayout.
      return new ItemMomentsVideoLayoutBinding((LinearLayout) rootView, coverView, durationTv,
          imageView, progressView, videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
