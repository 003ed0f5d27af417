/*
 * Wraps the dialog_captcha layout, a LinearLayout root holding a close button, a refresh button
 * and a SwipeCaptchaView, and exposes each as a typed field. The inflate overloads create the
 * views and hand the root to bind. bind checks the three children in turn and builds the binding
 * only when all of them exist; otherwise it reports the first id it could not find.
 */
package com.chat.basekt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.view.captcha.SwipeCaptchaView;
import com.chat.basekt.R;

import wkim.co.NullChecks;

public final class DialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton dialogRefreshButton;

  @NonNull
  public final SwipeCaptchaView dialogSwipeCaptchaView;

  public DialogCaptchaBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull ImageButton dialogRefreshButton,
      @NonNull SwipeCaptchaView dialogSwipeCaptchaView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogRefreshButton = dialogRefreshButton;
    this.dialogSwipeCaptchaView = dialogSwipeCaptchaView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params, while attaching happens
    // through addView so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // Lookups run close button, refresh button, captcha view; if two are missing, only the earlier
    // one is reported.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialogRefreshButton;
      ImageButton dialogRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogRefreshButton == null) {
        break missingId;
      }

      id = R.id.dialogSwipeCaptchaView;
      SwipeCaptchaView dialogSwipeCaptchaView = ViewBindings.findChildViewById(rootView, id);
      if (dialogSwipeCaptchaView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed.
      return new DialogCaptchaBinding((LinearLayout) rootView, closeButton, dialogRefreshButton,
          dialogSwipeCaptchaView);
    }
    // The resource name, not the raw integer, goes into the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
