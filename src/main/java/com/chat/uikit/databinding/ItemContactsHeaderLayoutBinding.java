/*
 * Binds item_contacts_header_layout, a LinearLayout row with an avatar, an AppCompat image, a
 * CounterView, a name label, a FrameLayout and two untyped views, dotIv and endView. Callers
 * inflate or bind once, then read the seven public fields; bind resolves them in declaration order
 * and refuses to build the holder unless every one exists.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CounterView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemContactsHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Typed only as View, so only base View methods are available here without a cast.
   */
  @NonNull
  public final View dotIv;

  @NonNull
  public final View endView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final CounterView msgCountTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final FrameLayout userLayout;

  public ItemContactsHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull View dotIv, @NonNull View endView,
      @NonNull AppCompatImageView imageView, @NonNull CounterView msgCountTv,
      @NonNull TextView nameTv, @NonNull FrameLayout userLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.dotIv = dotIv;
    this.endView = endView;
    this.imageView = imageView;
    this.msgCountTv = msgCountTv;
    this.nameTv = nameTv;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root, not parent; the parent, if any, still
    // sets layout params.
    View root = inflater.inflate(R.layout.item_contacts_header_layout, parent, false);
    // attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share one failure exit; id always carries the id being searched, so the report
    // names the first absent child, e.g. with both dotIv and nameTv missing only dotIv is named.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.dotIv;
      View dotIv = ViewBindings.findChildViewById(rootView, id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.endView;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.msgCountTv;
      CounterView msgCountTv = ViewBindings.findChildViewById(rootView, id);
      if (msgCountTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.userLayout;
      FrameLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout ties bind to this layout's root type.
      return new ItemContactsHeaderLayoutBinding((LinearLayout) rootView, avatarView, dotIv,
          endView, imageView, msgCountTv, nameTv, userLayout);
    }
    // The resource name, of the form package:id/entry, is appended to a fixed prefix to form the
    // failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
