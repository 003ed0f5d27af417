/*
 * Holds the views of the item_emoji_layout layout: a LinearLayout root and one FilterImageView,
 * emojiIv. inflate creates the view tree and hands its root to bind, which finds emojiIv by id. It
 * returns the binding or, if that view is absent, reports the missing id by its resource name.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.ui.components.FilterImageView;

import wkim.co.NullChecks;

public final class ItemEmojiLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterImageView emojiIv;

  private ItemEmojiLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FilterImageView emojiIv) {
    this.rootView = rootView;
    this.emojiIv = emojiIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. The root is
    // added to parent in the next step when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_emoji_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.emojiIv;
      FilterImageView emojiIv = ViewBindings.findChildViewById(rootView, id);
      if (emojiIv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemEmojiLayoutBinding((LinearLayout) rootView, emojiIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
