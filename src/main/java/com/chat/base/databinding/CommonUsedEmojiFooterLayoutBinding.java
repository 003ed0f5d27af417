/*
 * Wraps the common_used_emoji_footer_layout view tree, which exposes no child views, so the
 * binding holds only the LinearLayout root. Inflate hands the new tree to bind, which just casts
 * it.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class CommonUsedEmojiFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CommonUsedEmojiFooterLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonUsedEmojiFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonUsedEmojiFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.common_used_emoji_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonUsedEmojiFooterLayoutBinding bind(@NonNull View rootView) {
    // With no child views to look up, the only check is on the root itself, reported by name
    // before the cast.
    if (rootView == null) {
      NullChecks.throwNpe("rootView");
      return null;
    }

    return new CommonUsedEmojiFooterLayoutBinding((LinearLayout) rootView);
  }
}
