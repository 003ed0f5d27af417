/*
 * Binds the item_text_layout resource to seven required child views and its root LinearLayout.
 * inflate creates the view tree from that layout and hands its root to bind. bind finds each child
 * by id in a fixed order and builds the binding only when all are present. The first missing id is
 * converted to its resource name and passed to NullChecks.throwNpe. The constructor only stores
 * references and performs no checks, so direct callers must pass the right views themselves.
 */
package com.chat.favorite.databinding;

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
import com.chat.favorite.R;

import wkim.co.NullChecks;

public final class ItemTextLayoutBinding implements ViewBinding {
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
  public final TextView summaryTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView titleTv;

  public ItemTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView authTv,
      @NonNull AvatarView avatarView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout contentLayout, @NonNull TextView summaryTv, @NonNull TextView timeTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.authTv = authTv;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.summaryTv = summaryTv;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the returned root without container layout
    // parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from parent without
    // adding it; if attachToParent is true the add happens on the next lines, so parent cannot be
    // null then.
    View root = inflater.inflate(R.layout.item_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Seven lookups run in field order; if summaryTv and titleTv were both absent, summaryTv is
    // the one reported, because the block is left at the first null.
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

      id = R.id.summaryTv;
      TextView summaryTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the bound root to be a LinearLayout, since the cast fails for any other view type
      // even when every child lookup succeeded.
      return new ItemTextLayoutBinding((LinearLayout) rootView, authTv, avatarView, checkBox,
          contentLayout, summaryTv, timeTv, titleTv);
    }
    // id holds the value of the lookup that broke out of the block; getResourceName gives a
    // readable name such as package:id/titleTv for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
