/*
 * Binds the views of the circle notice layout so callers reach them as typed fields instead of
 * repeated lookups. Either inflate overload inflates R.layout.activity_circle_notice and passes
 * the root to bind. bind looks up every required child id in a fixed order, stops at the first one
 * that is absent, and otherwise hands all the views to the constructor. Each field then points at
 * a view inside the same tree that getRoot returns.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.ui.components.SwitchView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCircleNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout cl2;

  @NonNull
  public final ConstraintLayout cl3;

  /**
   * Not looked up by id: bind sets it to the root view itself, so main and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SwitchView svPush;

  @NonNull
  public final SwitchView svShock;

  @NonNull
  public final SwitchView svVoice;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvShock;

  @NonNull
  public final TextView tvVoice;

  /**
   * Stores the references without checking them; bind is the path that verifies each view exists,
   * so direct callers must pass non-null views themselves.
   */
  public ActivityCircleNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout cl2,
      @NonNull ConstraintLayout cl3, @NonNull ConstraintLayout main, @NonNull SwitchView svPush,
      @NonNull SwitchView svShock, @NonNull SwitchView svVoice, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvPush, @NonNull TextView tvShock, @NonNull TextView tvVoice) {
    this.rootView = rootView;
    this.cl1 = cl1;
    this.cl2 = cl2;
    this.cl3 = cl3;
    this.main = main;
    this.svPush = svPush;
    this.svShock = svShock;
    this.svVoice = svVoice;
    this.titleBar = titleBar;
    this.tvPush = tvPush;
    this.tvShock = tvShock;
    this.tvVoice = tvVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as the layout's own root, which bind
    // needs; with true the inflater would return the parent instead. Passing the parent still lets
    // the inflater build layout parameters that suit it.
    View root = inflater.inflate(R.layout.activity_circle_notice, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after any break the variable id names the
    // first child not found. For example, if cl1 and cl2 exist but cl3 does not, id holds R.id.cl3
    // and no later id is tried.
    missingId: {
      id = R.id.cl1;
      ConstraintLayout cl1 = ViewBindings.findChildViewById(rootView, id);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.cl2;
      ConstraintLayout cl2 = ViewBindings.findChildViewById(rootView, id);
      if (cl2 == null) {
        break missingId;
      }

      id = R.id.cl3;
      ConstraintLayout cl3 = ViewBindings.findChildViewById(rootView, id);
      if (cl3 == null) {
        break missingId;
      }

      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.svPush;
      SwitchView svPush = ViewBindings.findChildViewById(rootView, id);
      if (svPush == null) {
        break missingId;
      }

      id = R.id.svShock;
      SwitchView svShock = ViewBindings.findChildViewById(rootView, id);
      if (svShock == null) {
        break missingId;
      }

      id = R.id.svVoice;
      SwitchView svVoice = ViewBindings.findChildViewById(rootView, id);
      if (svVoice == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvPush;
      TextView tvPush = ViewBindings.findChildViewById(rootView, id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tvShock;
      TextView tvShock = ViewBindings.findChildViewById(rootView, id);
      if (tvShock == null) {
        break missingId;
      }

      id = R.id.tvVoice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      return new ActivityCircleNoticeBinding((ConstraintLayout) rootView, cl1, cl2, cl3, main,
          svPush, svShock, svVoice, titleBar, tvPush, tvShock, tvVoice);
    }
    // Turns the id into its full resource name, of the form package:id/cl3, so the failure message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointerException("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
