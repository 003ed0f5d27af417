/*
 * Gives typed access to the views of the item_selectioncircle layout: two ImageViews and a
 * TextView under a ConstraintLayout root. The inflate overloads build the tree and pass its root
 * to bind, which finds the three views by id. It wraps them only when all exist, and otherwise
 * reports the first missing id.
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

public final class ItemSelectioncircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circleAvatar;

  @NonNull
  public final TextView selectioncircleName;

  @NonNull
  public final ImageView selectioncircleSelect;

  public ItemSelectioncircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView circleAvatar, @NonNull TextView selectioncircleName,
      @NonNull ImageView selectioncircleSelect) {
    this.rootView = rootView;
    this.circleAvatar = circleAvatar;
    this.selectioncircleName = selectioncircleName;
    this.selectioncircleSelect = selectioncircleSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectioncircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectioncircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated item as the returned root for bind; attachToParent
    // true then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_selectioncircle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectioncircleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding that view's id; circleAvatar is checked
    // first and selectioncircle_select last.
    missingId: {
      id = R.id.circleAvatar;
      ImageView circleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleAvatar == null) {
        break missingId;
      }

      // The resource ids use underscores, as in selectioncircle_name, while the fields use camel
      // case, so failure messages show the underscore form.
      id = R.id.selectioncircle_name;
      TextView selectioncircleName = ViewBindings.findChildViewById(rootView, id);
      if (selectioncircleName == null) {
        break missingId;
      }

      id = R.id.selectioncircle_select;
      ImageView selectioncircleSelect = ViewBindings.findChildViewById(rootView, id);
      if (selectioncircleSelect == null) {
        break missingId;
      }

      // The root is cast only after all three lookups; a root of another type throws
      // ClassCastException here.
      return new ItemSelectioncircleBinding((ConstraintLayout) rootView, circleAvatar,
          selectioncircleName, selectioncircleSelect);
    }
    // Example: selectioncircle_name absent leaves id at R.id.selectioncircle_name, and the message
    // holds a name of the form package:id/selectioncircle_name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
