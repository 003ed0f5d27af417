/*
 * Binds a chat item layout for a GIF: a LinearLayout root, which also serves as contentLayout,
 * containing a FrameLayout and an AppCompatImageView. inflate builds the tree, and bind resolves
 * the two children in order, gifLayout then imageView.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class ChatItemGifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind casts the root and uses it for both fields.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout gifLayout;

  @NonNull
  public final AppCompatImageView imageView;

  public ChatItemGifBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout gifLayout, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.gifLayout = gifLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemGifBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used as contentLayout by cast, because findChildViewById does not consider the
      // root itself. If the root is not a LinearLayout, this line throws before any lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.gifLayout;
      FrameLayout gifLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      // imageView is searched from the root, not from gifLayout, so it is found whether or not it
      // sits inside gifLayout.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ChatItemGifBinding((LinearLayout) rootView, contentLayout, gifLayout, imageView);
    }
    // id here is either gifLayout or imageView, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
