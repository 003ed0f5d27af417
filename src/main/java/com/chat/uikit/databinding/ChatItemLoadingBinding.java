/*
 * Binds the chat_item_loading layout, whose FrameLayout root holds a loading container and a
 * RadialProgressView. The inflate methods end in bind, which looks up both children by id and
 * builds the instance only if both exist.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final RadialProgressView progress;

  public ChatItemLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loading,
      @NonNull RadialProgressView progress) {
    this.rootView = rootView;
    this.loading = loading;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the root is
    // added by hand afterwards; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it identifies the child that was not found.
    // If loading exists but progress does not, the message names the progress id.
    missingId: {
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progress;
      RadialProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ChatItemLoadingBinding((FrameLayout) rootView, loading, progress);
    }
    // The return null below runs only if NullChecks.throwNpe returns instead of throwing.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
