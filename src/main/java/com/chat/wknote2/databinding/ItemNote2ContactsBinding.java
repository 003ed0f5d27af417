/*
 * Binds the contacts item layout, a ConstraintLayout root holding one image view, ivImage. inflate
 * creates the layout and hands it to bind, which looks the image up by id once so callers can
 * reach it through the field.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ItemNote2ContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivImage;

  public ItemNote2ContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNote2ContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNote2ContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params; attach stays false here, and addView runs
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.item_note2_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNote2ContactsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // A null result sends control to the error path below, with id still set to ivImage.
      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      return new ItemNote2ContactsBinding((ConstraintLayout) rootView, ivImage);
    }
    // There is only one lookup, so the reported name is always that of ivImage; getResourceName
    // gives it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
