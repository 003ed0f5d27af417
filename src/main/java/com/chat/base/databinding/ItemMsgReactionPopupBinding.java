/*
 * Binds the item_msg_reaction_popup layout: a LinearLayout root containing a nested LinearLayout,
 * contentLayout, a count TextView and an AppCompatImageView. bind looks the three children up in
 * the order contentLayout, countTv, imageView and creates the binding only when every lookup
 * succeeds. The first failure ends binding and reports that view's id.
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

public final class ItemMsgReactionPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final AppCompatImageView imageView;

  private ItemMsgReactionPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView countTv,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.countTv = countTv;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgReactionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgReactionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching is a separate addView call, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_msg_reaction_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgReactionPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.contentLayout;
      // The lookup result is cast to the field's type, so a view with this id that is not a
      // LinearLayout throws ClassCastException instead of a missing-view report.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ItemMsgReactionPopupBinding((LinearLayout) rootView, contentLayout, countTv,
          imageView);
    }
    // Reached only through a break, with id still holding the id whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
