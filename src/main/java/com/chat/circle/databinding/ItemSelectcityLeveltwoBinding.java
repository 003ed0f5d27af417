/*
 * Gives typed access to the views of the item_selectcity_leveltwo layout: two TextViews and an
 * ImageView under a ConstraintLayout root. The inflate overloads build the tree and pass its root
 * to bind, which finds the three views by id. It returns the holder only when every lookup
 * succeeds, and otherwise reports the first id that failed.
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

public final class ItemSelectcityLeveltwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cityname;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView isSelected;

  public ItemSelectcityLeveltwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cityname, @NonNull ImageView imgSelect, @NonNull TextView isSelected) {
    this.rootView = rootView;
    this.cityname = cityname;
    this.imgSelect = imgSelect;
    this.isSelected = isSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectcityLeveltwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectcityLeveltwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the item itself, as bind needs; attachToParent
    // true attaches it afterwards via addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_selectcity_leveltwo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectcityLeveltwoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set, so cityname, img_select and
    // isSelected are reported in that order of priority.
    missingId: {
      id = R.id.cityname;
      TextView cityname = ViewBindings.findChildViewById(rootView, id);
      if (cityname == null) {
        break missingId;
      }

      // The resource id is img_select while the field is imgSelect, so a failure names img_select.
      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.isSelected;
      TextView isSelected = ViewBindings.findChildViewById(rootView, id);
      if (isSelected == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemSelectcityLeveltwoBinding((ConstraintLayout) rootView, cityname, imgSelect,
          isSelected);
    }
    // Example: if isSelected is absent, id is R.id.isSelected and the message ends with a name of
    // the form package:id/isSelected.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
