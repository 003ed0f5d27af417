/*
 * Binds the sticker item layout, whose LinearLayout root holds a description text, an emoji text,
 * an image view and a sticker view, to a single holder. inflate creates the tree and passes its
 * root to bind. bind resolves the four children by ID in a fixed order and stops at the first one
 * missing, reporting its resource name.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ItemStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView emojiTv;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final StickerView stickerView;

  /**
   * Stores the views directly; bind is the method that guarantees each was found in the layout.
   */
  public ItemStickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView descTv,
      @NonNull TextView emojiTv, @NonNull AppCompatImageView imageView,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.emojiTv = emojiTv;
    this.imageView = imageView;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not the parent, which keeps
    // bind working on the right view.
    View root = inflater.inflate(R.layout.item_sticker_layout, parent, false);
    // Calling with true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records its ID before searching, so the break path knows which view failed. If
      // descTv and emojiTv are found but imageView is not, id is left at R.id.imageView.
      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.emojiTv;
      TextView emojiTv = ViewBindings.findChildViewById(rootView, id);
      if (emojiTv == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException when the layout root has another type.
      return new ItemStickerLayoutBinding((LinearLayout) rootView, descTv, emojiTv, imageView,
          stickerView);
    }
    // Converts the recorded ID into a resource name; only the first missing view is reported, even
    // if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
