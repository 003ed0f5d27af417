/*
 * Wraps the chat_typing_layout view tree: a LinearLayout root with a BubbleLayout, an inner
 * LinearLayout, a name TextView and a SpinKitView found under it. The inflate overloads create the
 * tree and pass it to bind. bind looks up the four children in a fixed order and constructs the
 * binding only once all are found. Casting the root to LinearLayout fails with ClassCastException
 * if the layout's root is another type.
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
import com.github.ybq.android.spinkit.SpinKitView;

import wkim.co.NullChecks;

public final class ChatTypingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleLayout contentLayout;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView receivedTextNameTv;

  @NonNull
  public final SpinKitView spinKit;

  private ChatTypingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleLayout contentLayout, @NonNull LinearLayout llSvgLayout,
      @NonNull TextView receivedTextNameTv, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.llSvgLayout = llSvgLayout;
    this.receivedTextNameTv = receivedTextNameTv;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTypingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTypingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater build layout params for the root, while the false flag
    // leaves adding the view to the check below.
    View root = inflater.inflate(R.layout.chat_typing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTypingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, the message names only the
      // first of them, starting with contentLayout.
      id = R.id.contentLayout;
      BubbleLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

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

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      return new ChatTypingLayoutBinding((LinearLayout) rootView, contentLayout, llSvgLayout,
          receivedTextNameTv, spinKit);
    }
    // getResourceName turns the numeric id left by the failed lookup, such as R.id.spin_kit, into
    // its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
