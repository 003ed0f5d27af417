/*
 * Binds the chat vector sticker item layout, whose root LinearLayout also serves as its content
 * layout, to a holder with a sticker frame and a sticker view. Either inflate method builds the
 * tree and hands the root to bind, which finds the two children by ID and fails with the missing
 * resource name if either is absent. getRoot and contentLayout refer to the same object.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;
import com.chat.sticker.ui.components.StickerView;

import wkim.co.NullChecks;

public final class ItemChatVectorStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout stickerLayout;

  @NonNull
  public final StickerView stickerView;

  /**
   * Stores the views without checking them; bind is the place where their presence is verified.
   */
  public ItemChatVectorStickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout stickerLayout,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.stickerLayout = stickerLayout;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatVectorStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatVectorStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs. The
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.item_chat_vector_sticker_layout, parent, false);
    // When this is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatVectorStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is taken as contentLayout, so no lookup can fail for it. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // id is set before each lookup so a failed search leaves it pointing at the view that was
      // not found. If stickerLayout exists but stickerView does not, the failure names
      // stickerView.
      id = R.id.stickerLayout;
      FrameLayout stickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayout == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      return new ItemChatVectorStickerLayoutBinding((LinearLayout) rootView, contentLayout,
          stickerLayout, stickerView);
    }
    // Reached only by a break, with id holding the first missing view's ID; that ID is turned into
    // a readable resource name for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
