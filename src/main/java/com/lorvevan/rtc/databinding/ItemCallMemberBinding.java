/*
 * Binds one row of the call member list: an avatar, a check box and a name text view under a
 * LinearLayout root. inflate can take a parent so the row gets that parent's layout params. bind
 * then resolves avatarView, checkBox and nameTv in that order and returns a binding only when all
 * three are found; otherwise it builds an error message naming the first missing ID.
 */
package com.lorvevan.rtc.databinding;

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
import com.chat.base.ui.components.CheckBox;
import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class ItemCallMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * CheckBox here is the app's own component from com.chat.base.ui.components, not
   * android.widget.CheckBox.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView nameTv;

  public ItemCallMemberBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull CheckBox checkBox, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching waits for the flag; passing false leaves
    // adding the row to the caller, and passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_call_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallMemberBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemCallMemberBinding((LinearLayout) rootView, avatarView, checkBox, nameTv);
    }
    // Only reached through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
