/*
 * Wraps the activity_circle_creat_status layout, a ConstraintLayout root with a status image, a
 * title bar and a confirm text view, and exposes each as a typed field. The inflate overloads
 * create the root and pass it to bind. bind requires all three children and returns a binding only
 * when each one is found; otherwise it reports the first id it could not find.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCircleCreatStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvSure;

  public ActivityCircleCreatStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull CustomTitleBar titleBar, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.titleBar = titleBar;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleCreatStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleCreatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it; attaching, when asked, happens through
    // addView.
    View root = inflater.inflate(R.layout.activity_circle_creat_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleCreatStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // Lookups run ivStatus, titleBar, tvSure; a break leaves id set to the first child not found.
    missingId: {
      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new ActivityCircleCreatStatusBinding((ConstraintLayout) rootView, ivStatus, titleBar,
          tvSure);
    }
    // The readable resource name of the missing id goes into the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
