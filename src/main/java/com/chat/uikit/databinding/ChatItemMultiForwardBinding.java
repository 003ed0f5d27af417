/*
 * Binds the chat_item_multi_forward layout: a BubbleLayout content area with a title and a content
 * TextView inside a LinearLayout root. Callers inflate through either inflate method or pass a
 * ready root to bind. bind resolves the children by id in order, treats the root itself as
 * multiView, and constructs the binding only when all of them resolve.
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

import com.chat.base.views.BubbleLayout;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemMultiForwardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same view as multiView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleLayout contentLayout;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout multiView;

  @NonNull
  public final TextView titleTv;

  public ChatItemMultiForwardBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleLayout contentLayout, @NonNull TextView contentTv,
      @NonNull LinearLayout multiView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentTv = contentTv;
    this.multiView = multiView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemMultiForwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemMultiForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only provides layout params, and it is
    // added explicitly when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_multi_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemMultiForwardBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is contentLayout, contentTv, titleTv, and id always holds the id being
    // searched. If contentTv is absent, the break leaves R.id.contentTv in id, and that is the
    // name reported.
    missingId: {
      id = R.id.contentLayout;
      BubbleLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // multiView is the root, cast instead of searched for, so a root that is not a LinearLayout
      // fails here.
      LinearLayout multiView = (LinearLayout) rootView;

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ChatItemMultiForwardBinding((LinearLayout) rootView, contentLayout, contentTv,
          multiView, titleTv);
    }
    // Reached only after a break; return null runs only if throwNpe returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
