/*
 * Binds item_note_title to typed fields. inflate builds the views and defers to bind, which looks
 * up etTitle, ivDelete, llEtTitle and tvFixed under the root, in that order, and then casts the
 * root to CardView for the new binding. Every lookup must succeed. The first one that returns null
 * leaves the labelled block with id still set to that child's id, and its resource name is placed
 * in the message passed to NullChecks.throwNpe.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

/**
 * 包名 com.chat.wknote2.databinding
 */
public final class ItemNoteTitleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout llEtTitle;

  @NonNull
  public final AppCompatTextView tvFixed;

  /**
   * Takes the views as they are. bind only calls this after each of the four lookups has returned
   * a non-null view.
   */
  public ItemNoteTitleBinding(@NonNull CardView rootView, @NonNull AppCompatEditText etTitle,
      @NonNull AppCompatImageView ivDelete, @NonNull LinearLayout llEtTitle,
      @NonNull AppCompatTextView tvFixed) {
    this.rootView = rootView;
    this.etTitle = etTitle;
    this.ivDelete = ivDelete;
    this.llEtTitle = llEtTitle;
    this.tvFixed = tvFixed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself. The optional addView then attaches it
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_note_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Only one id is ever reported. If both llEtTitle and tvFixed are missing, the block is left
    // at llEtTitle, and tvFixed is never looked up.
    missingId: {
      id = R.id.etTitle;
      AppCompatEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llEtTitle;
      LinearLayout llEtTitle = ViewBindings.findChildViewById(rootView, id);
      if (llEtTitle == null) {
        break missingId;
      }

      id = R.id.tvFixed;
      AppCompatTextView tvFixed = ViewBindings.findChildViewById(rootView, id);
      if (tvFixed == null) {
        break missingId;
      }

      return new ItemNoteTitleBinding((CardView) rootView, etTitle, ivDelete, llEtTitle, tvFixed);
    }
    // The id still holds the failing lookup, so the name describes that child, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
