/*
 * Binds the views of the item_conversation_archive layout to typed fields so callers can reach
 * them without their own lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind can also wrap a tree that was inflated elsewhere. The root must be a
 * ConstraintLayout, and it fills both the private root field and the public cl field, while the
 * four image and text children are looked up below it.
 */
package com.chat.uikit.databinding;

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

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemConversationArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind passes the root for both.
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

  public ItemConversationArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull AppCompatImageView deleteIv,
      @NonNull AppCompatImageView editIv, @NonNull AppCompatTextView nameTv,
      @NonNull AppCompatImageView sortIv) {
    this.rootView = rootView;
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
  public static ItemConversationArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root in the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout params
    // from the parent type, and leaves attaching to the next step.
    View root = inflater.inflate(R.layout.item_conversation_archive, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationArchiveBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    // A failed lookup breaks out of this block past the return, and id still holds the ID that was
    // not found.
    missingId: {
      ConstraintLayout cl = (ConstraintLayout) rootView;

      // Lookups run in field-name order, so if deleteIv and sortIv are both absent, deleteIv is
      // the one reported.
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

      id = R.id.sortIv;
      AppCompatImageView sortIv = ViewBindings.findChildViewById(rootView, id);
      if (sortIv == null) {
        break missingId;
      }

      return new ItemConversationArchiveBinding((ConstraintLayout) rootView, cl, deleteIv, editIv,
          nameTv, sortIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
