/*
 * Binds the item_screen_layout layout, a LinearLayout root with an AppCompatImageView and a name
 * TextView. Both inflate forms create the tree and pass the root to bind, which resolves
 * imageView, then nameTv, by id. It returns a binding holding the root and both views, or reports
 * the first id it could not find.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ItemScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView nameTv;

  private ItemScreenLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root come from parent even when attachToParent is false. When it is
    // true, the root is added to parent after inflation.
    View root = inflater.inflate(R.layout.item_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.imageView;
      // A view with this id of a type other than AppCompatImageView throws ClassCastException on
      // assignment, not a missing-view report.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemScreenLayoutBinding((LinearLayout) rootView, imageView, nameTv);
    }
    // id still holds whichever id failed, so getResourceName can put that view's name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
