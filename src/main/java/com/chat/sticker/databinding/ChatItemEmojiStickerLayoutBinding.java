/*
 * Binds a chat item layout whose FrameLayout root holds a StickerView. bind exposes the root
 * twice, as rootView and as contentLayout, and needs only one lookup, for the sticker view.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ChatItemEmojiStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final StickerView stickerView;

  public ChatItemEmojiStickerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemEmojiStickerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemEmojiStickerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_emoji_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemEmojiStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content layout is the root itself, taken by cast rather than by lookup.
      // findChildViewById searches only the root's descendants and would never return the root.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      return new ChatItemEmojiStickerLayoutBinding((FrameLayout) rootView, contentLayout,
          stickerView);
    }
    // Reached only when the sticker view lookup fails, so the message always names stickerView.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
