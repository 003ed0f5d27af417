/*
 * Binds the feed-comment dialog layout: edit_text, input_layout, sendBtn and temp under a
 * LinearLayout root. inflate builds the tree from R.layout.dialog_feed_comment_layout and calls
 * bind. bind resolves the four ids in that order and builds the binding only when every one is
 * found; otherwise it reports the first missing id.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.moments.R;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

/**
 * 朋友圈评论 对话框布局
 */
public final class DialogFeedCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final MaterialButton sendBtn;

  /**
   * temp is typed as plain View, so the layout may use any view class for it, and callers need a
   * cast for widget-specific methods.
   */
  @NonNull
  public final View temp;

  public DialogFeedCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editText, @NonNull LinearLayout inputLayout,
      @NonNull MaterialButton sendBtn, @NonNull View temp) {
    this.rootView = rootView;
    this.editText = editText;
    this.inputLayout = inputLayout;
    this.sendBtn = sendBtn;
    this.temp = temp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params built for parent;
    // the optional addView below then attaches it.
    View root = inflater.inflate(R.layout.dialog_feed_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedCommentLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // input_layout is searched for from the root like the other ids, so its place in the tree
      // relative to edit_text or sendBtn does not affect the lookup.
      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      MaterialButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.temp;
      View temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      return new DialogFeedCommentLayoutBinding((LinearLayout) rootView, editText, inputLayout,
          sendBtn, temp);
    }
    // If edit_text and input_layout resolve but sendBtn does not, id holds R.id.sendBtn and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
