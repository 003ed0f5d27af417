/*
 * Holds typed references to the views of new_img_layout: a LinearLayout root, an inner
 * LinearLayout and an image view. Both inflate overloads inflate the layout and pass its root to
 * bind, which finds the two children by id and builds the binding only when both exist.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class NewImgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final AppCompatImageView imageView;

  public NewImgLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout imageLayout,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static NewImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static NewImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root; the optional attach happens
    // afterwards, so bind works on that root either way.
    View root = inflater.inflate(R.layout.new_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static NewImgLayoutBinding bind(@NonNull View rootView) {
    int id;
    // imageLayout is looked up before imageView, so if both are missing the message names
    // imageLayout.
    missingId: {
      id = R.id.imageLayout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new NewImgLayoutBinding((LinearLayout) rootView, imageLayout, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
