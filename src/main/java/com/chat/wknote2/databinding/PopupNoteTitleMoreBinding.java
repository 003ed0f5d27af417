/*
 * Binds the popup_note_title_more layout: a root ConstraintLayout holding an arrow image and a
 * RecyclerView. The inflate overloads funnel into bind, which finds both children by id and builds
 * the binding only if both exist. Otherwise it reports the missing id by name.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class PopupNoteTitleMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final RecyclerView rv;

  public PopupNoteTitleMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNoteTitleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNoteTitleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from the parent, and
    // the attach happens afterwards only when requested.
    View root = inflater.inflate(R.layout.popup_note_title_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNoteTitleMoreBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // ivArrow is checked before rv, so if both are missing, ivArrow is the one reported.
      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Casting assumes the view passed to bind is the layout root, which is a ConstraintLayout; a
      // different root type throws ClassCastException.
      return new PopupNoteTitleMoreBinding((ConstraintLayout) rootView, ivArrow, rv);
    }
    // Converts the id of the first missing view into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
