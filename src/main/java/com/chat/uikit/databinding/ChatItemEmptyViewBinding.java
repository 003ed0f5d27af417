/*
 * Binds the empty chat item layout, whose RelativeLayout root has no child views that are looked
 * up, so the binding carries only its root. Both inflate methods inflate the layout and pass the
 * root to bind.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemEmptyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  public ChatItemEmptyViewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemEmptyViewBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation bind performs; the null
    // is reported through NullChecks.throwNpe under the name rootView.
    if (rootView == null) {
      NullChecks.throwNpe("rootView");
      return null;
    }

    // The cast expects the layout's root to be a RelativeLayout and throws ClassCastException for
    // any other view type.
    return new ChatItemEmptyViewBinding((RelativeLayout) rootView);
  }
}
