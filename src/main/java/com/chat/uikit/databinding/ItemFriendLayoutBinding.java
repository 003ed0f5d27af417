/*
 * Binds the item_friend_layout layout to typed fields for a LinearLayout root holding an avatar,
 * three nested LinearLayouts and three text labels. Either inflate overload inflates the layout
 * and passes the root to bind. bind finds all seven children by ID below the root, in field-name
 * order, and reuses none of them as the root. The first absent child stops the lookups and is
 * reported by its resource name.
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
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemFriendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Found by ID below the root; it is a separate container from both the root and contentLayout.
   */
  @NonNull
  public final LinearLayout categoryLayout;

  /**
   * Unlike the similarly named field in the function-item binding, this is looked up as a child,
   * not taken from the root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView offlineTv;

  /**
   * A separate label from nameTv, checked last because it is last in field-name order.
   */
  @NonNull
  public final TextView pyTv;

  public ItemFriendLayoutBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull LinearLayout categoryLayout, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView nameTv, @NonNull TextView offlineTv,
      @NonNull TextView pyTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.categoryLayout = categoryLayout;
    this.contentLayout = contentLayout;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
    this.offlineTv = offlineTv;
    this.pyTv = pyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params; addView then attaches it, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_friend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    // Each failed lookup breaks here past the return, leaving id set to the ID not found.
    missingId: {
      // Checks run in field-name order; if categoryLayout and pyTv are both absent, categoryLayout
      // is reported and pyTv is never checked.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.categoryLayout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = R.id.offlineTv;
      TextView offlineTv = ViewBindings.findChildViewById(rootView, id);
      if (offlineTv == null) {
        break missingId;
      }

      id = R.id.pyTv;
      TextView pyTv = ViewBindings.findChildViewById(rootView, id);
      if (pyTv == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemFriendLayoutBinding((LinearLayout) rootView, avatarView, categoryLayout,
          contentLayout, llSvgLayout, nameTv, offlineTv, pyTv);
    }
    // Converts the int ID to a resource name of the form package:id/entry, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
