/*
 * Binds the chat_item_text_name layout, whose root is a ChatSenderNameLayout holding an
 * llSvgLayout container and the receivedTextNameTv label. Both inflate methods end in bind, which
 * looks up the two children in order and reports the first one missing.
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

import com.chat.base.views.ChatSenderNameLayout;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemTextNameBinding implements ViewBinding {
  /**
   * The root that getRoot returns, cast from the bound view, so a root of another type fails the
   * cast in bind.
   */
  @NonNull
  private final ChatSenderNameLayout rootView;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView receivedTextNameTv;

  public ChatItemTextNameBinding(@NonNull ChatSenderNameLayout rootView,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView receivedTextNameTv) {
    this.rootView = rootView;
    this.llSvgLayout = llSvgLayout;
    this.receivedTextNameTv = receivedTextNameTv;
  }

  @Override
  @NonNull
  public ChatSenderNameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemTextNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemTextNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only lends layout params, then attached when requested;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_text_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemTextNameBinding bind(@NonNull View rootView) {
    int id;
    // id follows each lookup, so a break names the first absent child. If llSvgLayout is found but
    // receivedTextNameTv is not, R.id.receivedTextNameTv is the one reported.
    missingId: {
      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.receivedTextNameTv;
      TextView receivedTextNameTv = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextNameTv == null) {
        break missingId;
      }

      return new ChatItemTextNameBinding((ChatSenderNameLayout) rootView, llSvgLayout,
          receivedTextNameTv);
    }
    // The return null below is reached only if NullChecks.throwNpe returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
