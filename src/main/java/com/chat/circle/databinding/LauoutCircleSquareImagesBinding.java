/*
 * Gives typed access to the lauout_circle_square_images layout, whose root is itself a
 * RecyclerView. No child lookup is made: bind casts the root and stores it both as the root and as
 * imagesRecyclerView. As a result, getRoot and imagesRecyclerView always return the same object.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class LauoutCircleSquareImagesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  public LauoutCircleSquareImagesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView imagesRecyclerView) {
    this.rootView = rootView;
    this.imagesRecyclerView = imagesRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LauoutCircleSquareImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LauoutCircleSquareImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the RecyclerView itself rather than parent;
    // attachToParent true adds it afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.lauout_circle_square_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LauoutCircleSquareImagesBinding bind(@NonNull View rootView) {
    // bind does no id lookups, so a null root is the only case it sends to NullChecks.failNull.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // The root is the list itself, so it is cast instead of being searched for; a root of another
    // type throws ClassCastException here.
    RecyclerView imagesRecyclerView = (RecyclerView) rootView;

    return new LauoutCircleSquareImagesBinding((RecyclerView) rootView, imagesRecyclerView);
  }
}
