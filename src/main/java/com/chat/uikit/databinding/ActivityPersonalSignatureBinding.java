/*
 * Binds the personal-signature editing layout, which has a text field, counters, a delete icon and
 * a title bar, to typed fields. inflate inflates R.layout.activity_personal_signature and passes
 * the root to bind. bind checks all six child ids in order and builds the binding only if every
 * one exists. Otherwise it reports the first missing id by its resource name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityPersonalSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView clPersonalSignature;

  @NonNull
  public final AppCompatEditText contentEt;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView totalTv;

  /**
   * Only assigns the references; bind supplies views it has already checked as non-null.
   */
  public ActivityPersonalSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView clPersonalSignature, @NonNull AppCompatEditText contentEt,
      @NonNull TextView countTv, @NonNull AppCompatImageView ivDelete,
      @NonNull CustomTitleBar titleBar, @NonNull TextView totalTv) {
    this.rootView = rootView;
    this.clPersonalSignature = clPersonalSignature;
    this.contentEt = contentEt;
    this.countTv = countTv;
    this.ivDelete = ivDelete;
    this.titleBar = titleBar;
    this.totalTv = totalTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView below is called on
   * it directly.
   */
  @NonNull
  public static ActivityPersonalSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params but defers adding the
    // view until the flag check.
    View root = inflater.inflate(R.layout.activity_personal_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalSignatureBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block pattern: a break on any null lookup skips the constructor and reaches the
    // error path with id set to the view that failed.
    missingId: {
      // The resource id is snake_case (cl_personal_signature), while the field is camelCase.
      // Renaming the id in XML means changing this constant too.
      id = R.id.cl_personal_signature;
      ScrollView clPersonalSignature = ViewBindings.findChildViewById(rootView, id);
      if (clPersonalSignature == null) {
        break missingId;
      }

      id = R.id.contentEt;
      AppCompatEditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.totalTv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      // Root must be a ConstraintLayout; the cast fails with ClassCastException even if all six
      // children were found.
      return new ActivityPersonalSignatureBinding((ConstraintLayout) rootView, clPersonalSignature,
          contentEt, countTv, ivDelete, titleBar, totalTv);
    }
    // Converts the failing id to its resource name, such as the entry for countTv when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
