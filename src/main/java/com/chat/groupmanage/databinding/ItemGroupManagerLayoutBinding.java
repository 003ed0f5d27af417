/*
 * Binds the item_group_manager_layout item view: a LinearLayout root with an AvatarView, an
 * ImageView named bannedimg, a TextView nameTv, an AppCompatImageView removeIv and a RoundTextView
 * roleTv. Both inflate overloads end in bind. bind searches for the five children in a fixed order
 * and stops at the first one missing. The fields are final and are set once by the constructor.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.RoundTextView;
import com.chat.groupmanage.R;

import wkim.co.NullChecks;

public final class ItemGroupManagerLayoutBinding implements ViewBinding {
  /**
   * Outer view given back by getRoot; bind's cast requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatImageView removeIv;

  @NonNull
  public final RoundTextView roleTv;

  public ItemGroupManagerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ImageView bannedimg, @NonNull TextView nameTv,
      @NonNull AppCompatImageView removeIv, @NonNull RoundTextView roleTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bannedimg = bannedimg;
    this.nameTv = nameTv;
    this.removeIv = removeIv;
    this.roleTv = roleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent to layout parameters only, so the root handed to bind is the item
    // itself.
    View root = inflater.inflate(R.layout.item_group_manager_layout, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupManagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatarView, bannedimg, nameTv, removeIv, roleTv. If nameTv and removeIv are both
    // missing, id stops at R.id.nameTv, so only nameTv is named in the report.
    missingId: {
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

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.removeIv;
      AppCompatImageView removeIv = ViewBindings.findChildViewById(rootView, id);
      if (removeIv == null) {
        break missingId;
      }

      id = R.id.roleTv;
      RoundTextView roleTv = ViewBindings.findChildViewById(rootView, id);
      if (roleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new ItemGroupManagerLayoutBinding((LinearLayout) rootView, avatarView, bannedimg,
          nameTv, removeIv, roleTv);
    }
    // Reached only by a break. The id left by the failed lookup is turned into its resource name
    // for NullChecks.reportNull, and then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
