/*
 * Wraps the item_chat_multi_froward_view layout, whose binding needs no child views. bind only
 * checks the root and casts it to LinearLayout, and getRoot returns it.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChatMultiFrowardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public ItemChatMultiFrowardViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMultiFrowardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMultiFrowardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies LayoutParams; addView below attaches the
    // root when asked.
    View root = inflater.inflate(R.layout.item_chat_multi_froward_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMultiFrowardViewBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure case, and it is reported under
    // the name rootView.
    if (rootView == null) {
      NullChecks.fail("rootView");
      return null;
    }

    // Throws ClassCastException if the given view is not a LinearLayout.
    return new ItemChatMultiFrowardViewBinding((LinearLayout) rootView);
  }
}
