/*
 * Wraps the chat_system_layout view tree, holding its LinearLayout root and the confirmTv and
 * contentTv text views. Both inflate overloads funnel into bind. bind resolves every child before
 * it builds the object, so a binding only exists when all its views were found.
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

import wkim.co.NullChecks;

public final class ChatSystemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView contentTv;

  private ChatSystemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmTv,
      @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSystemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSystemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive layout params
    // from it. Attaching is done by hand below, only when requested.
    View root = inflater.inflate(R.layout.chat_system_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSystemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      return new ChatSystemLayoutBinding((LinearLayout) rootView, confirmTv, contentTv);
    }
    // If confirmTv is present but contentTv is not, id still holds R.id.contentTv here, and
    // getResourceName renders it in package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
