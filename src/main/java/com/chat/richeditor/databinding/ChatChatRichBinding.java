/*
 * Binds a chat message row whose LinearLayout root is itself the content layout. The root holds a
 * bubble with the message text, a name label, the llSvgLayout container, a text content container
 * and an included message-status layout. As in the other bindings, inflate delegates to bind,
 * which resolves each child by id in turn and builds the binding only when every one is present;
 * otherwise it reports the first missing id. The included status view is wrapped in its own
 * WkMsgStatusLayoutBinding.
 */
package com.chat.richeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.WkMsgStatusLayoutBinding;
import com.chat.base.views.BubbleLayout;
import com.chat.richeditor.R;

import wkim.co.NullChecks;

public final class ChatChatRichBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view object as rootView, since bind casts the root instead of looking this view up by
   * id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final BubbleLayout contentTvLayout;

  @NonNull
  public final LinearLayout llSvgLayout;

  /**
   * Holds a nested binding rather than a bare view, so the status layout's children are reached
   * through this field's own members.
   */
  @NonNull
  public final WkMsgStatusLayoutBinding msgTimeView;

  @NonNull
  public final TextView receivedTextNameTv;

  @NonNull
  public final LinearLayout textContentLayout;

  public ChatChatRichBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView contentTv,
      @NonNull BubbleLayout contentTvLayout, @NonNull LinearLayout llSvgLayout,
      @NonNull WkMsgStatusLayoutBinding msgTimeView, @NonNull TextView receivedTextNameTv,
      @NonNull LinearLayout textContentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentTv = contentTv;
    this.contentTvLayout = contentTvLayout;
    this.llSvgLayout = llSvgLayout;
    this.msgTimeView = msgTimeView;
    this.receivedTextNameTv = receivedTextNameTv;
    this.textContentLayout = textContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatChatRichBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatChatRichBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent by hand afterwards, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_chat_rich, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatChatRichBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // No lookup is needed for the content layout because bind treats the root as it, so a root
      // that is not a LinearLayout fails on this cast before any id is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.contentTvLayout;
      BubbleLayout contentTvLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTvLayout == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.msgTimeView;
      // Found as a plain View because the included layout is bound separately once its presence is
      // confirmed.
      View msgTimeView = ViewBindings.findChildViewById(rootView, id);
      if (msgTimeView == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so WkMsgStatusLayoutBinding.bind never
      // receives a null view here.
      WkMsgStatusLayoutBinding binding_msgTimeView = WkMsgStatusLayoutBinding.bind(msgTimeView);

      id = R.id.receivedTextNameTv;
      TextView receivedTextNameTv = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextNameTv == null) {
        break missingId;
      }

      id = R.id.textContentLayout;
      LinearLayout textContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (textContentLayout == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as contentLayout.
      return new ChatChatRichBinding((LinearLayout) rootView, contentLayout, contentTv,
          contentTvLayout, llSvgLayout, binding_msgTimeView, receivedTextNameTv, textContentLayout);
    }
    // Here id still holds the lookup that failed, for example R.id.receivedTextNameTv when the
    // name label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
