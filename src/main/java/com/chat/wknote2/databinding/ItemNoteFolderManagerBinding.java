/*
 * Binds a row of the note folder manager: a ConstraintLayout root with a name text and check,
 * delete, edit and sort icons. inflate builds the layout and passes it to bind, which looks up
 * five children by id, takes the root itself as cl, and fails on the first absent child. The
 * fields give typed access without repeated lookups.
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

public final class ItemNoteFolderManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  /**
   * Not a separate child: bind fills it with the root, so cl and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final AppCompatImageView deleteIv;

  @NonNull
  public final AppCompatImageView editIv;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final AppCompatImageView sortIv;

  public ItemNoteFolderManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull ConstraintLayout cl,
      @NonNull AppCompatImageView deleteIv, @NonNull AppCompatImageView editIv,
      @NonNull AppCompatTextView nameTv, @NonNull AppCompatImageView sortIv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.cl = cl;
    this.deleteIv = deleteIv;
    this.editIv = editIv;
    this.nameTv = nameTv;
    this.sortIv = sortIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteFolderManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteFolderManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become layout params suited to that
    // parent, even though the view is not attached yet.
    View root = inflater.inflate(R.layout.item_note_folder_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteFolderManagerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.checkIv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      // Placed between lookups to follow field order. Being a cast, it cannot end the block; it
      // can only throw if the root type differs.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.deleteIv;
      AppCompatImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.editIv;
      AppCompatImageView editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // sortIv is checked last, so its absence is reported only when the four children before it
      // were all found.
      id = R.id.sortIv;
      AppCompatImageView sortIv = ViewBindings.findChildViewById(rootView, id);
      if (sortIv == null) {
        break missingId;
      }

      return new ItemNoteFolderManagerBinding((ConstraintLayout) rootView, checkIv, cl, deleteIv,
          editIv, nameTv, sortIv);
    }
    // Example: if checkIv is present and deleteIv is missing, the break leaves id at
    // R.id.deleteIv, and editIv, nameTv and sortIv are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
