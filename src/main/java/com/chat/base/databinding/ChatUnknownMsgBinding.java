/*
 * Wraps the chat_unknown_msg view tree, exposing its LinearLayout root, a BubbleLayout and a
 * contentTv TextView. Both inflate overloads hand the inflated tree to bind. bind checks
 * bubbleLayout first and contentTv second, and builds the binding only when both are present.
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
import com.chat.base.views.BubbleLayout;

import wkim.co.NullChecks;

public final class ChatUnknownMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  @NonNull
  public final TextView contentTv;

  private ChatUnknownMsgBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUnknownMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUnknownMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attachment, if requested, is done by
    // addView afterwards, and bind runs either way.
    View root = inflater.inflate(R.layout.chat_unknown_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUnknownMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.bubbleLayout;
      BubbleLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other type raises
      // ClassCastException here.
      return new ChatUnknownMsgBinding((LinearLayout) rootView, bubbleLayout, contentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A Java method call does not end control flow, so the null return below is needed for the
    // method to compile.
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
