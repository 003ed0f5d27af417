/*
 * Binds the item_user_selected item view, a LinearLayout root holding an AvatarView, a TextView
 * nameTv and a RoundLayout roundLayout. inflate creates the view and delegates to bind. bind looks
 * up the three children in that order and builds the binding only when every one is found;
 * otherwise it reports the first missing id.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.RoundLayout;
import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class ItemUserSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RoundLayout roundLayout;

  public ItemUserSelectedBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView nameTv, @NonNull RoundLayout roundLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameTv = nameTv;
    this.roundLayout = roundLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only determines layout parameters and bind gets the
    // item root.
    View root = inflater.inflate(R.layout.item_user_selected, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSelectedBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup being tried. If avatarView is found but nameTv is not, the block
    // exits with R.id.nameTv, and roundLayout is never searched for.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.roundLayout;
      RoundLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemUserSelectedBinding((LinearLayout) rootView, avatarView, nameTv, roundLayout);
    }
    // Reached only by a break. The id is resolved to its resource name for the
    // NullChecks.reportNull message, then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
