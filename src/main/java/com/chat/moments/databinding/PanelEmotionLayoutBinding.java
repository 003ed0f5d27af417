/*
 * Binds the panel_emotion_layout resource, a RelativeLayout root containing a delete image and its
 * container, a RecyclerView and a ShadowLayout, to typed fields. The root is exposed twice,
 * through getRoot and as emojiLayout. Both inflate overloads end in bind, which finds the four
 * children by id in a fixed order and reports the first one it cannot find.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.ShadowLayout;
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class PanelEmotionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView deleteIv;

  @NonNull
  public final RelativeLayout deleteLayout;

  /**
   * Same object as rootView, since bind assigns the root here rather than looking it up.
   */
  @NonNull
  public final RelativeLayout emojiLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShadowLayout shadowLayout;

  public PanelEmotionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView deleteIv, @NonNull RelativeLayout deleteLayout,
      @NonNull RelativeLayout emojiLayout, @NonNull RecyclerView recyclerView,
      @NonNull ShadowLayout shadowLayout) {
    this.rootView = rootView;
    this.deleteIv = deleteIv;
    this.deleteLayout = deleteLayout;
    this.emojiLayout = emojiLayout;
    this.recyclerView = recyclerView;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelEmotionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelEmotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value so bind sees the RelativeLayout; adding it
    // to the parent is done below only when asked.
    View root = inflater.inflate(R.layout.panel_emotion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelEmotionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Missing views are checked in the order deleteIv, deleteLayout, recyclerView, shadowLayout;
    // with recyclerView absent, id is R.id.recyclerView at the break and the message names it. The
    // emojiLayout step sets no id because findChildViewById looks only below the root, so the root
    // is cast instead of searched for and can never be the missing view.
    missingId: {
      id = R.id.deleteIv;
      AppCompatImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.deleteLayout;
      RelativeLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      // The root view itself is the emoji layout.
      RelativeLayout emojiLayout = (RelativeLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadowLayout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      // The first argument and emojiLayout are the same root view, so both fields refer to one
      // object.
      return new PanelEmotionLayoutBinding((RelativeLayout) rootView, deleteIv, deleteLayout,
          emojiLayout, recyclerView, shadowLayout);
    }
    // The name comes from the last id assigned inside the block, which is the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
