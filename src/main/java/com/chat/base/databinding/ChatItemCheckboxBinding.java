/*
 * Inflates chat_item_checkbox, whose whole layout is one CheckBox from the app's own components
 * package, and exposes it both as the root and as checkBox. inflate always ends in bind, which
 * does no child lookup.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;
import com.chat.base.ui.components.CheckBox;

import wkim.co.NullChecks;

public final class ChatItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkBox;

  private ChatItemCheckboxBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemCheckboxBinding bind(@NonNull View rootView) {
    // A null rootView is reported as "rootView" instead of failing at the cast.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    // Throws ClassCastException unless the root is this CheckBox type, and checkBox and rootView
    // are one object.
    CheckBox checkBox = (CheckBox) rootView;

    return new ChatItemCheckboxBinding((CheckBox) rootView, checkBox);
  }
}
