/*
 * Holds typed references to the views of the activity_update_remark layout: an image, an edit
 * field, two text views and a CustomTitleBar inside a ConstraintLayout root. inflate builds the
 * tree and passes it to bind. bind looks up the five children in order and constructs the binding
 * only when all exist, otherwise reporting the first missing ID.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityUpdateRemarkBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final AppCompatEditText contentEt;

  @NonNull
  public final AppCompatTextView fixedTv;

  @NonNull
  public final AppCompatTextView labelTv;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityUpdateRemarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImg, @NonNull AppCompatEditText contentEt,
      @NonNull AppCompatTextView fixedTv, @NonNull AppCompatTextView labelTv,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.contentEt = contentEt;
    this.fixedTv = fixedTv;
    this.labelTv = labelTv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. The root is added to
    // parent below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateRemarkBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A break leaves id at the lookup that failed. For example, with closeImg and contentEt
    // present but fixedTv absent, the error names fixedTv, and labelTv and titleBar are never
    // looked up.
    missingId: {
      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.contentEt;
      AppCompatEditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.fixedTv;
      AppCompatTextView fixedTv = ViewBindings.findChildViewById(rootView, id);
      if (fixedTv == null) {
        break missingId;
      }

      id = R.id.labelTv;
      AppCompatTextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivityUpdateRemarkBinding((ConstraintLayout) rootView, closeImg, contentEt,
          fixedTv, labelTv, titleBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Reached only if the call above returns normally.
    return null;
  }
}
