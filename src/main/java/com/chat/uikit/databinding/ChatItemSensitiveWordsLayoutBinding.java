/*
 * Binds the chat_item_sensitive_words_layout layout, whose LinearLayout root holds one required
 * TextView, contentTv. Both inflate methods funnel into bind, which returns a binding only if
 * contentTv is found.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemSensitiveWordsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  public ChatItemSensitiveWordsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemSensitiveWordsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemSensitiveWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params during inflation; the root is attached
    // afterwards, and only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_sensitive_words_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemSensitiveWordsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // contentTv is the only required child, so the id reported after a break is always
    // R.id.contentTv.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      return new ChatItemSensitiveWordsLayoutBinding((LinearLayout) rootView, contentTv);
    }
    // Builds the error from the resource name of the failed id; the return null after it runs only
    // if throwNpe does not throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
