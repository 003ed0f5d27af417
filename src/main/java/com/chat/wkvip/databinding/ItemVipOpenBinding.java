/*
 * Gives typed access to the views of the item_vip_open layout. Both inflate overloads build the
 * tree from that layout and hand its root to bind. bind finds an image child and a text child by
 * ID and wraps them, with the root, in a holder with final fields. bind also works on a tree that
 * was inflated elsewhere.
 */
package com.chat.wkvip.databinding;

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

import com.chat.wkvip.R;

import wkim.co.NullChecks;

public final class ItemVipOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvDescription;

  public ItemVipOpenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned, not parent; parent only
    // supplies layout params, and attaching happens in the addView below.
    View root = inflater.inflate(R.layout.item_vip_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipOpenBinding bind(@NonNull View rootView) {
    // Any missing child view leads to the error path below.
    int id;
    // id keeps the last ID tried, so after a break it names the first view not found: with
    // img_icon present and tv_description absent, it ends as R.id.tv_description.
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ItemVipOpenBinding((ConstraintLayout) rootView, imgIcon, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
