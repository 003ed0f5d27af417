/*
 * Gives typed access to the panel_emotion_layout view tree: inflate creates it from the resource
 * and passes the root to bind. bind resolves the delete icon, the delete container, the
 * RecyclerView and the ShadowLayout by ID and stores them with the root. The emojiLayout field is
 * not looked up; it is the root itself, so getRoot and emojiLayout return the same RelativeLayout.
 */
package com.chat.circle.databinding;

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
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class PanelEmotionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView deleteIv;

  @NonNull
  public final RelativeLayout deleteLayout;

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
    // The parent supplies only layout params here. The root is added to it in the next step, and
    // only when attachToParent is true; bind runs on the inflated root either way.
    View root = inflater.inflate(R.layout.panel_emotion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelEmotionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break carries the ID of the first
    // missing view in the order deleteIv, deleteLayout, recyclerView, shadowLayout.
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

      // No lookup is done for this field. If the root is not a RelativeLayout, this cast throws
      // ClassCastException before recyclerView and shadowLayout are checked.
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

      return new PanelEmotionLayoutBinding((RelativeLayout) rootView, deleteIv, deleteLayout,
          emojiLayout, recyclerView, shadowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
