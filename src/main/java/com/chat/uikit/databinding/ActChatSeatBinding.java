/*
 * Wraps the root ConstraintLayout of act_chat_seat in a binding that exposes only the root and no
 * child views; inflate builds the tree and passes it to bind, which checks for null and casts.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActChatSeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public ActChatSeatBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChatSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChatSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_chat_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChatSeatBinding bind(@NonNull View rootView) {
    // There are no child ids to resolve, so a null root is the only failure bind checks for, and
    // the message names "rootView".
    if (rootView == null) {
      NullChecks.throwNullPointer("rootView");
      return null;
    }

    // A root of any type other than ConstraintLayout throws ClassCastException here.
    return new ActChatSeatBinding((ConstraintLayout) rootView);
  }
}
