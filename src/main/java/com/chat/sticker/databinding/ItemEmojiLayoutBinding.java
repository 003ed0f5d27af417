/*
 * Binds the emoji item layout, a LinearLayout root holding one FilterImageView, so callers can
 * reach the image through a field. inflate builds the tree and bind finds the image by ID,
 * reporting its resource name through NullChecks.fail if it is absent.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class ItemEmojiLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterImageView emojiIv;

  public ItemEmojiLayoutBinding(@NonNull LinearLayout rootView, @NonNull FilterImageView emojiIv) {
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
    // The inflater is told not to attach so it returns the layout root itself; the optional parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.item_emoji_layout, parent, false);
    // Requires a non-null parent when true, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing the ID before the lookup lets the failure path below report which view was absent.
      id = R.id.emojiIv;
      FilterImageView emojiIv = ViewBindings.findChildViewById(rootView, id);
      if (emojiIv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemEmojiLayoutBinding((LinearLayout) rootView, emojiIv);
    }
    // Runs only after the break, converting the stored ID into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
