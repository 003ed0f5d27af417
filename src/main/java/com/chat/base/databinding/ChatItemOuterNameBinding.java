/*
 * Inflates chat_item_outer_name, whose root is a ChatSenderNameLayout, and binds a LinearLayout
 * and a TextView found beneath it. inflate delegates to bind, which looks up llSvgLayout and then
 * receivedNameTv. On the first id not found, it reports that id's resource name through
 * NullChecks.failNull.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.views.ChatSenderNameLayout;

import wkim.co.NullChecks;

public final class ChatItemOuterNameBinding implements ViewBinding {
  @NonNull
  private final ChatSenderNameLayout rootView;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView receivedNameTv;

  /**
   * wkBaseContentLayout2 is the same object as rootView, filled in bind by casting the root.
   */
  @NonNull
  public final ChatSenderNameLayout wkBaseContentLayout2;

  private ChatItemOuterNameBinding(@NonNull ChatSenderNameLayout rootView,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView receivedNameTv,
      @NonNull ChatSenderNameLayout wkBaseContentLayout2) {
    this.rootView = rootView;
    this.llSvgLayout = llSvgLayout;
    this.receivedNameTv = receivedNameTv;
    this.wkBaseContentLayout2 = wkBaseContentLayout2;
  }

  @Override
  @NonNull
  public ChatSenderNameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOuterNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOuterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.chat_item_outer_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOuterNameBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // If both children are missing, only llSvgLayout is named because it is checked first.
      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.receivedNameTv;
      TextView receivedNameTv = ViewBindings.findChildViewById(rootView, id);
      if (receivedNameTv == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of the wrong type surfaces as
      // ClassCastException rather than as a missing-id message.
      ChatSenderNameLayout wkBaseContentLayout2 = (ChatSenderNameLayout) rootView;

      return new ChatItemOuterNameBinding((ChatSenderNameLayout) rootView, llSvgLayout,
          receivedNameTv, wkBaseContentLayout2);
    }
    // id holds the failed lookup's id, for example R.id.receivedNameTv when llSvgLayout was found.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
