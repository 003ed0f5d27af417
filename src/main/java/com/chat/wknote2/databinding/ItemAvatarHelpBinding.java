/*
 * Binds the help avatar item layout, whose root is a single AppCompatImageView exposed both
 * through getRoot and as avatarView. Both inflate overloads end in bind, which checks the root for
 * null and then casts it; no child views are looked up.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ItemAvatarHelpBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView avatarView;

  public ItemAvatarHelpBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView avatarView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_avatar_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarHelpBinding bind(@NonNull View rootView) {
    // Reports a null root by parameter name through NullChecks.failNull; bind returns null only if
    // that call returns.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // The cast throws ClassCastException if the layout root is any other view type.
    AppCompatImageView avatarView = (AppCompatImageView) rootView;

    return new ItemAvatarHelpBinding((AppCompatImageView) rootView, avatarView);
  }
}
