/*
 * Binds item_note_title_more, whose root must be a ConstraintLayout. bind casts that root before
 * any lookup, so a root of another type throws ClassCastException even when every child exists. cl
 * holds that same root object, and img, line and tv are then found by id under it, in that order.
 * inflate produces the views and hands the root to bind. The first missing id is named in the
 * message given to NullChecks.throwNpe.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

/**
 * 包名 com.chat.wknote2.databinding
 */
public final class ItemNoteTitleMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final AppCompatImageView img;

  /**
   * Typed as a plain View, so any widget carrying that id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tv;

  public ItemNoteTitleMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull AppCompatImageView img, @NonNull View line,
      @NonNull AppCompatTextView tv) {
    this.rootView = rootView;
    this.cl = cl;
    this.img = img;
    this.line = line;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteTitleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root that bind expects,
    // not parent.
    View root = inflater.inflate(R.layout.item_note_title_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteTitleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteTitleMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Done first, unlike the child lookups, because this field is the root itself rather than a
      // looked-up child.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv;
      AppCompatTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ItemNoteTitleMoreBinding((ConstraintLayout) rootView, cl, img, line, tv);
    }
    // For example, a layout lacking line leaves the block with id equal to R.id.line, and that
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
