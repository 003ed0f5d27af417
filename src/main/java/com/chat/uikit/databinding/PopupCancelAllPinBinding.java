/*
 * Binds popup_cancel_all_pin, whose root is an EasyConstraintLayout holding three text views, two
 * divider views and a constraint Group. bind looks up each of the six children by id in a fixed
 * order and constructs the binding only when all are present. The inflate overloads inflate the
 * layout detached and funnel into bind.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.github.fendavex.EasyConstraintLayout;

import wkim.co.NullChecks;

public final class PopupCancelAllPinBinding implements ViewBinding {
  @NonNull
  private final EasyConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelTv;

  /**
   * A ConstraintLayout Group switches the visibility of the views it references rather than
   * containing them, so changing it affects those views together.
   */
  @NonNull
  public final Group deleteGroup;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatTextView reportTv;

  @NonNull
  public final AppCompatTextView tipTv;

  /**
   * Views are stored as passed; the constructor does not check that they belong to the same tree.
   */
  public PopupCancelAllPinBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull AppCompatTextView cancelTv, @NonNull Group deleteGroup, @NonNull View divider,
      @NonNull View divider2, @NonNull AppCompatTextView reportTv,
      @NonNull AppCompatTextView tipTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.deleteGroup = deleteGroup;
    this.divider = divider;
    this.divider2 = divider2;
    this.reportTv = reportTv;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopupCancelAllPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopupCancelAllPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root; when attachToParent is true the
    // root is added to parent afterwards, so the returned binding is the same in both cases.
    View root = inflater.inflate(R.layout.popup_cancel_all_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PopupCancelAllPinBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run cancelTv, deleteGroup, divider, divider2, reportTv, tipTv. The first that
    // returns null breaks out with id holding its id, so a layout lacking both divider and tipTv
    // reports divider.
    missingId: {
      id = R.id.cancelTv;
      AppCompatTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.deleteGroup;
      Group deleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.reportTv;
      AppCompatTextView reportTv = ViewBindings.findChildViewById(rootView, id);
      if (reportTv == null) {
        break missingId;
      }

      id = R.id.tipTv;
      AppCompatTextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      return new PopupCancelAllPinBinding((EasyConstraintLayout) rootView, cancelTv, deleteGroup,
          divider, divider2, reportTv, tipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
