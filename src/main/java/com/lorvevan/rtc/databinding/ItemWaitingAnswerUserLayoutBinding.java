/*
 * Wraps the inflated waiting-answer item layout: a LinearLayout root holding one required
 * AppCompatImageView, found by id. Both inflate overloads end in bind. bind either returns a
 * binding that holds the root and that image view, or passes the missing id's resource name to
 * NullChecks.fail.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

/**
 * Instances only hold the references given to the constructor, so every lookup and check happens
 * in bind.
 */
public final class ItemWaitingAnswerUserLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView avatarIv;

  public ItemWaitingAnswerUserLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatarIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaitingAnswerUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaitingAnswerUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent. It also keeps the returned view the layout's own root, which bind needs. Attaching
    // by hand below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_waiting_answer_user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaitingAnswerUserLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // view has this id.
      id = R.id.avatarIv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      return new ItemWaitingAnswerUserLayoutBinding((LinearLayout) rootView, avatarIv);
    }
    // Only one id is checked, so id still holds R.id.avatarIv here and the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
