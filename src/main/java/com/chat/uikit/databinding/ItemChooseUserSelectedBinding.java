/*
 * Wraps the item_choose_user_selected layout, a LinearLayout root with an avatar, a name TextView,
 * a RoundLayout and a plain end view, in one object of typed references. inflate creates the views
 * and hands the root to bind; bind checks the four ids in a fixed order and either returns a
 * populated holder or reports the first id it could not resolve.
 */
package com.chat.uikit.databinding;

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
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChooseUserSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final View endView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RoundLayout roundLayout;

  public ItemChooseUserSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull View endView, @NonNull TextView nameTv,
      @NonNull RoundLayout roundLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.endView = endView;
    this.nameTv = nameTv;
    this.roundLayout = roundLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseUserSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseUserSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it shape the layout params without adding the view, so
    // the returned View is the item root itself.
    View root = inflater.inflate(R.layout.item_choose_user_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseUserSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatarView, endView, nameTv, roundLayout and stop at the first null; e.g. if
    // endView is missing, nameTv and roundLayout are never searched and the error names endView.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.endView;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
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

      // The LinearLayout cast means bind only accepts a root of that type.
      return new ItemChooseUserSelectedBinding((LinearLayout) rootView, avatarView, endView,
          nameTv, roundLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
