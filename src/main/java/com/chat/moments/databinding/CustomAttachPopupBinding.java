/*
 * Binds the attach-popup layout, a LinearLayout holding the tv_comment and tv_zan text views.
 * inflate builds the tree from R.layout.custom_attach_popup and delegates to bind, which finds
 * both children by id before the constructor stores them as public fields.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.moments.R;

import wkim.co.NullChecks;

/**
 * 朋友圈 赞，评论时的POP 显示view
 */
public final class CustomAttachPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvZan;

  public CustomAttachPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvComment,
      @NonNull TextView tvZan) {
    this.rootView = rootView;
    this.tvComment = tvComment;
    this.tvZan = tvZan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAttachPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAttachPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to it below, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.custom_attach_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAttachPopupBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      // tv_zan is looked up only after tv_comment was found, so if both are absent the error names
      // tv_comment.
      id = R.id.tv_zan;
      TextView tvZan = ViewBindings.findChildViewById(rootView, id);
      if (tvZan == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CustomAttachPopupBinding((LinearLayout) rootView, tvComment, tvZan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
