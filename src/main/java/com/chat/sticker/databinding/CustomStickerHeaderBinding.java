/*
 * Binds a header layout that has no views with ids, only a LinearLayout root, so bind just wraps
 * the root without any child lookups.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class CustomStickerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public CustomStickerHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomStickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only on request, which keeps the
    // returned root the inflated LinearLayout.
    View root = inflater.inflate(R.layout.custom_sticker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomStickerHeaderBinding bind(@NonNull View rootView) {
    // The only check here is that rootView is non-null; a root of another type fails on the cast
    // instead.
    if (rootView != null) {
      return new CustomStickerHeaderBinding((LinearLayout) rootView);
    }

    NullChecks.fail("rootView");
    return null;
  }
}
