/*
 * Binds the item_video_layout resource, giving typed access to seven required child views and the
 * root LinearLayout. inflate builds the tree from that layout and delegates to bind, which
 * resolves each child by id in declaration order. The binding object is created only after every
 * lookup returns a view. When one returns null, its id's resource name is put into the message
 * passed to NullChecks.throwNpe. Instances hold only final references set once in the constructor.
 */
package com.chat.favorite.databinding;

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

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.favorite.R;

import wkim.co.NullChecks;

public final class ItemVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authTv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * A second AppCompatImageView next to imageView; bind finds the two by distinct ids, so neither
   * can stand in for the other.
   */
  @NonNull
  public final AppCompatImageView playIv;

  @NonNull
  public final TextView timeTv;

  public ItemVideoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView authTv,
      @NonNull AvatarView avatarView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView playIv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.authTv = authTv;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.playIv = playIv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no layout parameters from a container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root, which bind searches;
    // attaching is done below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The block exits at the first null, so if both imageView and playIv are absent only
    // imageView's name is reported; fixing it and binding again then surfaces playIv.
    missingId: {
      id = R.id.authTv;
      TextView authTv = ViewBindings.findChildViewById(rootView, id);
      if (authTv == null) {
        break missingId;
      }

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

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.playIv;
      AppCompatImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown after all seven lookups succeeded.
      return new ItemVideoLayoutBinding((LinearLayout) rootView, authTv, avatarView, checkBox,
          contentLayout, imageView, playIv, timeTv);
    }
    // After a break, id is the value of the failing lookup, and getResourceName renders it as a
    // name such as package:id/playIv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
