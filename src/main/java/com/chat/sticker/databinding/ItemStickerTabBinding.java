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

/**
 * Binds the sticker tab layout, a LinearLayout root holding a plain bottom view, a content frame
 * and a sticker view. inflate produces the view tree and delegates to bind. bind finds the three
 * children by ID in a fixed order and sends the resource name of the first missing one to
 * NullChecks.fail.
 */
public final class ItemStickerTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final StickerView stickerView;

  /**
   * Stores the views unchecked; bind is the path that makes sure each one was found.
   */
  public ItemStickerTabBinding(@NonNull LinearLayout rootView, @NonNull View bottomView,
      @NonNull FrameLayout contentLayout, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.contentLayout = contentLayout;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because it is not asked to attach; a parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_sticker_tab, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bottomView is typed as a plain View, so any view with this ID satisfies the lookup. id is
      // stored first so a failure can name it.
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tab layout's root is not a LinearLayout.
      return new ItemStickerTabBinding((LinearLayout) rootView, bottomView, contentLayout,
          stickerView);
    }
    // Only the first view not found is named. For example, a missing contentLayout stops the chain
    // before stickerView is searched.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
