/*
 * Binds item_note_text to typed fields. inflate creates the views from the layout and passes the
 * root to bind, which finds etText, ivDelete and llEtText by id under that root and wraps them
 * with the root in a new binding. The root is cast to CardView only after all three children are
 * found, so a root of another type fails with ClassCastException at that point. A missing child
 * ends the lookups at the first absent id, and that id's resource name goes into the message given
 * to NullChecks.throwNpe.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

/**
 * 包名 com.chat.wknote2.databinding
 */
public final class ItemNoteTextBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText etText;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout llEtText;

  /**
   * Stores the views as given. bind is the path that checks each one was found before calling this
   * constructor.
   */
  public ItemNoteTextBinding(@NonNull CardView rootView, @NonNull AppCompatEditText etText,
      @NonNull AppCompatImageView ivDelete, @NonNull LinearLayout llEtText) {
    this.rootView = rootView;
    this.etText = etText;
    this.ivDelete = ivDelete;
    this.llEtText = llEtText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note_text, parent, false);
    // parent gets the view only when the caller asks. The view was inflated unattached so that the
    // root itself, not parent, reaches bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.etText;
      AppCompatEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llEtText;
      LinearLayout llEtText = ViewBindings.findChildViewById(rootView, id);
      if (llEtText == null) {
        break missingId;
      }

      return new ItemNoteTextBinding((CardView) rootView, etText, ivDelete, llEtText);
    }
    // getResourceName yields the package:type/entry form, so a missing llEtText is reported by its
    // full entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
