/*
 * Binds the layout_circle_square_image layout to typed fields. inflate builds the view tree from
 * that resource and hands its root to bind. bind looks up the image view and the GIF-tag text view
 * by ID and stores them with the root in a holder whose fields are final. A layout missing either
 * ID goes to NullChecks.throwNullPointer with the resource name, so no binding is built with only
 * some of its views.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class LayoutCircleSquareImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSingleImage;

  @NonNull
  public final TextView tvGifTag;

  public LayoutCircleSquareImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSingleImage, @NonNull TextView tvGifTag) {
    this.rootView = rootView;
    this.ivSingleImage = ivSingleImage;
    this.tvGifTag = tvGifTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircleSquareImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircleSquareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root using the parent's layout params
    // without attaching it. Attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.layout_circle_square_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircleSquareImageBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break it names the first missing view, checked in
    // field order.
    missingId: {
      id = R.id.ivSingleImage;
      ImageView ivSingleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleImage == null) {
        break missingId;
      }

      id = R.id.tvGifTag;
      TextView tvGifTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGifTag == null) {
        break missingId;
      }

      return new LayoutCircleSquareImageBinding((FrameLayout) rootView, ivSingleImage, tvGifTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
