/*
 * Inflates chat_item_banned_img, a layout that is a single ImageView, and exposes that view both
 * as the root and as bannedimg. The inflate overloads go through bind, which only checks for null
 * and casts.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ChatItemBannedImgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView bannedimg;

  private ChatItemBannedImgBinding(@NonNull ImageView rootView, @NonNull ImageView bannedimg) {
    this.rootView = rootView;
    this.bannedimg = bannedimg;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBannedImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemBannedImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is not attached here. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.chat_item_banned_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBannedImgBinding bind(@NonNull View rootView) {
    // A null rootView is reported as "rootView" rather than surfacing as a failed cast.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // bannedimg is the same object as rootView, and a root of another type throws
    // ClassCastException here.
    ImageView bannedimg = (ImageView) rootView;

    return new ChatItemBannedImgBinding((ImageView) rootView, bannedimg);
  }
}
