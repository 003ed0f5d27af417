/*
 * Gives typed access to the views of the item_selectcity layout: two TextViews and an ImageView
 * under a ConstraintLayout root. The inflate overloads build the tree and pass its root to bind,
 * which looks the three views up by id. It returns the holder only when all three exist, and
 * otherwise reports the first missing id.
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

public final class ItemSelectcityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cityname;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final TextView isSelected;

  public ItemSelectcityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cityname,
      @NonNull ImageView imgMore, @NonNull TextView isSelected) {
    this.rootView = rootView;
    this.cityname = cityname;
    this.imgMore = imgMore;
    this.isSelected = isSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectcityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectcityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item for bind; attachToParent true
    // attaches it afterwards and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_selectcity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectcityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the missing view's id, which the code after
    // the block turns into a readable name.
    missingId: {
      id = R.id.cityname;
      TextView cityname = ViewBindings.findChildViewById(rootView, id);
      if (cityname == null) {
        break missingId;
      }

      // The resource id is img_more while the field is imgMore, so the failure message shows
      // img_more.
      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.isSelected;
      TextView isSelected = ViewBindings.findChildViewById(rootView, id);
      if (isSelected == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemSelectcityBinding((ConstraintLayout) rootView, cityname, imgMore, isSelected);
    }
    // Example: with img_more absent, id is R.id.img_more and the message holds a name of the form
    // package:id/img_more.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
