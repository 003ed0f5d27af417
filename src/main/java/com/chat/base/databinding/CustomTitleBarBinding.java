/*
 * Wraps the custom_title_bar view tree, whose root is a CenteredCustomTitleLayout, together with
 * the ivBack, rightBtn1 and rightBtn2 image views and the rightBtn3 and title text views. The
 * inflate overloads build the tree and hand it to bind, which finds each of the five children in
 * order and only then creates the binding. getRoot returns the root with its concrete type, so
 * callers need no cast.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.views.CenteredCustomTitleLayout;

import wkim.co.NullChecks;

public final class CustomTitleBarBinding implements ViewBinding {
  @NonNull
  private final CenteredCustomTitleLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView rightBtn1;

  @NonNull
  public final ImageView rightBtn2;

  @NonNull
  public final TextView rightBtn3;

  @NonNull
  public final TextView title;

  private CustomTitleBarBinding(@NonNull CenteredCustomTitleLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView rightBtn1, @NonNull ImageView rightBtn2,
      @NonNull TextView rightBtn3, @NonNull TextView title) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rightBtn1 = rightBtn1;
    this.rightBtn2 = rightBtn2;
    this.rightBtn3 = rightBtn3;
    this.title = title;
  }

  @Override
  @NonNull
  public CenteredCustomTitleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; the false flag defers attachment to
    // the addView call below.
    View root = inflater.inflate(R.layout.custom_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The field names drop the underscores of the right_btn ids, but the lookup uses the ids
      // exactly as they appear in R.id.
      id = R.id.right_btn1;
      ImageView rightBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn1 == null) {
        break missingId;
      }

      id = R.id.right_btn2;
      ImageView rightBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn2 == null) {
        break missingId;
      }

      id = R.id.right_btn3;
      TextView rightBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reaching this line means all five lookups succeeded, so every field passed to the private
      // constructor is non-null.
      return new CustomTitleBarBinding((CenteredCustomTitleLayout) rootView, ivBack, rightBtn1,
          rightBtn2, rightBtn3, title);
    }
    // For example, if only right_btn3 is absent, id holds R.id.right_btn3 and the message ends
    // with its package:id/right_btn3 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
