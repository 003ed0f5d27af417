/*
 * Binds the item_delete_group_member_layout layout to typed fields for a LinearLayout root holding
 * an avatar, an image, a check box, a nested LinearLayout and a name label. Either inflate
 * overload inflates the layout and passes the root to bind. Unlike bindings that reuse the root as
 * a field, bind finds all five children by ID below the root. It stops at the first one absent and
 * reports that ID by name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemDeleteGroupMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimg;

  /**
   * Typed as the CheckBox from the shared UI components, not the platform widget, so the layout
   * must use that class for this ID.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * A child container found by ID, distinct from the root LinearLayout.
   */
  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  public ItemDeleteGroupMemberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimg, @NonNull CheckBox checkBox,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.checkBox = checkBox;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeleteGroupMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeleteGroupMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params; the addView step attaches it and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_delete_group_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeleteGroupMemberLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    // Each failed lookup breaks here past the return, with id holding the ID not found.
    missingId: {
      // Checks follow field-name order, so if bannedimg and nameTv are both absent, bannedimg is
      // reported.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bannedimg;
      ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemDeleteGroupMemberLayoutBinding((LinearLayout) rootView, avatarView, bannedimg,
          checkBox, llSvgLayout, nameTv);
    }
    // Converts the int ID to a resource name of the form package:id/entry for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
