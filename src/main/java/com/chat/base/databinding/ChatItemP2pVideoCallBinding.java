/*
 * Inflates chat_item_p2p_video_call, whose root LinearLayout holds a BubbleLayout, a TextView and
 * an AppCompatImageView. Both inflate overloads end in bind, which finds callView, contentTv and
 * typeIv by id in that order and reuses the root as contentLayout. On the first id not found, bind
 * reports its resource name through NullChecks.failNull.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.views.BubbleLayout;

import wkim.co.NullChecks;

public final class ChatItemP2pVideoCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleLayout callView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final AppCompatImageView typeIv;

  private ChatItemP2pVideoCallBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleLayout callView, @NonNull LinearLayout contentLayout,
      @NonNull TextView contentTv, @NonNull AppCompatImageView typeIv) {
    this.rootView = rootView;
    this.callView = callView;
    // contentLayout is the root view itself, not a separate child.
    this.contentLayout = contentLayout;
    this.contentTv = contentTv;
    this.typeIv = typeIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemP2pVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemP2pVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here. The explicit addView below does the attaching and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_p2p_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemP2pVideoCallBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.callView;
      BubbleLayout callView = ViewBindings.findChildViewById(rootView, id);
      if (callView == null) {
        break missingId;
      }

      // This cast comes after the callView lookup, so a non-LinearLayout root throws
      // ClassCastException only once callView has been found.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // This is the last lookup. If it fails, the message names typeIv even though callView and
      // contentTv were found.
      id = R.id.typeIv;
      AppCompatImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      return new ChatItemP2pVideoCallBinding((LinearLayout) rootView, callView, contentLayout,
          contentTv, typeIv);
    }
    // getResourceName turns the int id into its full package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
