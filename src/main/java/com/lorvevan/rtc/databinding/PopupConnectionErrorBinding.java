/*
 * Binds the connection-error popup layout: a ConstraintLayout root holding two required TextViews,
 * one used as a confirm button and one for the message. inflate creates the view tree and hands it
 * to bind. bind finds both views by id in order and either returns the binding or passes the first
 * missing id's resource name to NullChecks.fail.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class PopupConnectionErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is typed as a TextView, not a Button, so callers get only TextView methods through this
   * field.
   */
  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView messageTv;

  public PopupConnectionErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmBtn, @NonNull TextView messageTv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.messageTv = messageTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConnectionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConnectionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the popup's own root, which bind requires. When
    // attachToParent is true, the manual attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_connection_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConnectionErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // confirmBtn is checked first, so when both views are absent the message names confirmBtn.
      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new PopupConnectionErrorBinding((ConstraintLayout) rootView, confirmBtn, messageTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
