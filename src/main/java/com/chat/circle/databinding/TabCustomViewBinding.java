/*
 * Binds the tab_custom_view layout, exposing the tab's title text and its badge text as fields
 * next to the ConstraintLayout root. inflate creates the tree and delegates to bind. bind resolves
 * both text views by ID before it calls the constructor, so a returned binding holds both views.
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

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class TabCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView tabTitle;

  public TabCustomViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.badge = badge;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, because with attachment on the inflater returns the parent
    // rather than the layout's own root, and bind needs that root; the root is added to the parent
    // explicitly below instead.
    View root = inflater.inflate(R.layout.tab_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabCustomViewBinding bind(@NonNull View rootView) {
    int id;
    // If badge is missing, the break happens with id still set to R.id.badge, so the message names
    // badge even when tabTitle is also missing.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new TabCustomViewBinding((ConstraintLayout) rootView, badge, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
