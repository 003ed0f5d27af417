/*
 * Binds the avatar item layout, whose root is itself the single AvatarView, so rootView and
 * avatarView always hold the same object. inflate builds the layout and passes it to bind, which
 * makes no child lookups and only casts the root.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.ui.components.AvatarView;
import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ItemAvatarBinding implements ViewBinding {
  @NonNull
  private final AvatarView rootView;

  @NonNull
  public final AvatarView avatarView;

  public ItemAvatarBinding(@NonNull AvatarView rootView, @NonNull AvatarView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public AvatarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarBinding bind(@NonNull View rootView) {
    // Guards callers that ignore the annotation by passing the parameter name to
    // NullChecks.failNull; bind returns null only if that call returns.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // A root that is not an AvatarView throws ClassCastException here.
    AvatarView avatarView = (AvatarView) rootView;

    return new ItemAvatarBinding((AvatarView) rootView, avatarView);
  }
}
