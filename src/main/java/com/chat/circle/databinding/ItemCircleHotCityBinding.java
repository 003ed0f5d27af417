/*
 * Binds the item_circle_hot_city layout. Its root ConstraintLayout is exposed twice, as rootView
 * and as cl, along with two child views that bind resolves by id. A missing child is reported by
 * its resource name.
 */
package com.chat.circle.databinding;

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

import com.chat.circle.R;

import wkim.co.NullChecks;

/**
 * 圈子
 */
public final class ItemCircleHotCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root instead of searching for an id.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView imgPositioning;

  @NonNull
  public final TextView tvCityName;

  public ItemCircleHotCityBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull ImageView imgPositioning, @NonNull TextView tvCityName) {
    this.rootView = rootView;
    this.cl = cl;
    this.imgPositioning = imgPositioning;
    this.tvCityName = tvCityName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleHotCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircleHotCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the row's root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.item_circle_hot_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircleHotCityBinding bind(@NonNull View rootView) {
    int id;
    // If img_positioning is absent, the block exits with id equal to R.id.img_positioning and
    // tvCityName is not searched. Otherwise a missing tvCityName is the one reported.
    missingId: {
      // The root layout itself is the cl view.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.img_positioning;
      ImageView imgPositioning = ViewBindings.findChildViewById(rootView, id);
      if (imgPositioning == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      return new ItemCircleHotCityBinding((ConstraintLayout) rootView, cl, imgPositioning,
          tvCityName);
    }
    // Turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
