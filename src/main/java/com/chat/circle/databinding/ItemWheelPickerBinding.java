/*
 * Gives typed access to the item_wheel_picker layout: a LinearLayout root holding one TextView.
 * The inflate overloads build the tree and pass its root to bind, which looks up that TextView by
 * id and wraps it. If the TextView is absent, bind reports its id instead.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemWheelPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWheelItem;

  public ItemWheelPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWheelItem) {
    this.rootView = rootView;
    this.tvWheelItem = tvWheelItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWheelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the LinearLayout item rather than parent; attachToParent true
    // adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wheel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWheelPickerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id that can reach the failure path is R.id.tvWheelItem.
    missingId: {
      id = R.id.tvWheelItem;
      TextView tvWheelItem = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelItem == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemWheelPickerBinding((LinearLayout) rootView, tvWheelItem);
    }
    // Example: a tree without tvWheelItem produces a message ending with a name of the form
    // package:id/tvWheelItem.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
