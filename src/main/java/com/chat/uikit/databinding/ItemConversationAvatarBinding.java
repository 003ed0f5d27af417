/*
 * Binds the item_conversation_avatar layout, whose root view is itself an AvatarView. Either
 * inflate overload inflates the layout and passes the root to bind, which casts the root and
 * stores it in both fields, with no child lookups.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemConversationAvatarBinding implements ViewBinding {
  @NonNull
  private final AvatarView rootView;

  /**
   * Refers to the same AvatarView as rootView.
   */
  @NonNull
  public final AvatarView avatarView;

  public ItemConversationAvatarBinding(@NonNull AvatarView rootView,
      @NonNull AvatarView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public AvatarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationAvatarBinding bind(@NonNull View rootView) {
    // With no child lookups to catch a bad tree, a null root is reported to NullChecks.failNull,
    // with the parameter name as the message.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // Throws ClassCastException if the root is any view other than an AvatarView.
    AvatarView avatarView = (AvatarView) rootView;

    return new ItemConversationAvatarBinding((AvatarView) rootView, avatarView);
  }
}
