/*
 * Inflates chat_item_avatar, whose root view is itself an AvatarView, and wraps it so that getRoot
 * and the avatarView field both return that single view. inflate hands the inflated view straight
 * to bind, which does no child lookup.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;
import com.chat.base.ui.components.AvatarView;

import wkim.co.NullChecks;

public final class ChatItemAvatarBinding implements ViewBinding {
  @NonNull
  private final AvatarView rootView;

  @NonNull
  public final AvatarView avatarView;

  private ChatItemAvatarBinding(@NonNull AvatarView rootView, @NonNull AvatarView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public AvatarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.chat_item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemAvatarBinding bind(@NonNull View rootView) {
    // A null rootView is reported under the name "rootView" instead of failing at the cast below.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // Throws ClassCastException if the layout's root is not an AvatarView.
    AvatarView avatarView = (AvatarView) rootView;

    return new ChatItemAvatarBinding((AvatarView) rootView, avatarView);
  }
}
