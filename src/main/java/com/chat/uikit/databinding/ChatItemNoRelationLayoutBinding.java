/*
 * Binds the chat_item_no_relation_layout layout, a LinearLayout root with a single required
 * contentTv. The inflate methods delegate to bind, which finds the text view or reports its
 * missing id.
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

public final class ChatItemNoRelationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  public ChatItemNoRelationLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ChatItemNoRelationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemNoRelationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout params, then added by hand; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_no_relation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemNoRelationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, any break leaves id equal to R.id.contentTv.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      return new ChatItemNoRelationLayoutBinding((LinearLayout) rootView, contentTv);
    }
    // The message names the contentTv resource; return null is reached only if NullChecks.throwNpe
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
