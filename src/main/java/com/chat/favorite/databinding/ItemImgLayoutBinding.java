/*
 * Holds typed references to the views of the item_img_layout resource, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up six required children by id in a fixed order and builds the
 * binding only when every one is found. If a lookup fails, bind turns the failing id into its
 * resource name and passes a message to NullChecks.throwNpe. Every view field is final and is set
 * once by the constructor.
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

public final class ItemImgLayoutBinding implements ViewBinding {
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

  @NonNull
  public final TextView timeTv;

  public ItemImgLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView authTv,
      @NonNull AvatarView avatarView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView imageView,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.authTv = authTv;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays unattached, so
    // the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout
    // parameters and attaching happens below; a true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImgLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a LinearLayout; any other root type fails here with a
      // ClassCastException even when all six children were found.
      return new ItemImgLayoutBinding((LinearLayout) rootView, authTv, avatarView, checkBox,
          contentLayout, imageView, timeTv);
    }
    // getResourceName returns the package-qualified name, such as package:id/avatarView, so the
    // message names the view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
