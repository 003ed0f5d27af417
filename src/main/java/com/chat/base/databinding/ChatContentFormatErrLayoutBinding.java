/*
 * Inflates chat_content_format_err_layout and binds its root LinearLayout, a BubbleLayout and a
 * TextView. inflate delegates to bind, which checks bubbleLayout and then contentTv by id and
 * reuses the root as contentLayout. The first id not found is reported through NullChecks.failNull
 * with that id's resource name.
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

public final class ChatContentFormatErrLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentTv;

  private ChatContentFormatErrLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull LinearLayout contentLayout,
      @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    // contentLayout and rootView refer to the same LinearLayout.
    this.contentLayout = contentLayout;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatContentFormatErrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatContentFormatErrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. addView below attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_content_format_err_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatContentFormatErrLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bubbleLayout;
      BubbleLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      // This cast comes after the first lookup, so a root that is not a LinearLayout throws
      // ClassCastException only once bubbleLayout has been found.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      return new ChatContentFormatErrLayoutBinding((LinearLayout) rootView, bubbleLayout,
          contentLayout, contentTv);
    }
    // Example: if bubbleLayout exists but contentTv does not, id is R.id.contentTv and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
