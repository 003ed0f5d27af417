/*
 * Binds the item_frag_me_layout layout to typed fields. The root is a ConstraintLayout that also
 * serves as llContentView, and it holds a bottom view, a name label and two icons. Either inflate
 * overload inflates the layout and passes the root to bind. bind finds the four children by ID
 * below the root, in field-name order, and reports the first one missing by its resource name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemFragMeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget class with the bottomView ID passes the lookup.
   */
  @NonNull
  public final View bottomView;

  /**
   * Refers to the same ConstraintLayout as rootView; bind uses the cast root for it and does no
   * lookup.
   */
  @NonNull
  public final ConstraintLayout llContentView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatImageView newVersionIv;

  @NonNull
  public final AppCompatImageView profileMenuArrow;

  public ItemFragMeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull ConstraintLayout llContentView, @NonNull TextView nameTv,
      @NonNull AppCompatImageView newVersionIv, @NonNull AppCompatImageView profileMenuArrow) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.llContentView = llContentView;
    this.nameTv = nameTv;
    this.newVersionIv = newVersionIv;
    this.profileMenuArrow = profileMenuArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragMeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragMeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToParent true with a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_frag_me_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragMeLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    // Any failed lookup breaks out here past the return, with id holding the ID that was not
    // found.
    missingId: {
      // bottomView is checked first by name order, so when it and newVersionIv are both absent,
      // bottomView is reported.
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // A cast, not a lookup, so it never reaches the missing-ID path; a root of another type
      // throws ClassCastException.
      ConstraintLayout llContentView = (ConstraintLayout) rootView;

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.newVersionIv;
      AppCompatImageView newVersionIv = ViewBindings.findChildViewById(rootView, id);
      if (newVersionIv == null) {
        break missingId;
      }

      id = R.id.profileMenuArrow;
      AppCompatImageView profileMenuArrow = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuArrow == null) {
        break missingId;
      }

      return new ItemFragMeLayoutBinding((ConstraintLayout) rootView, bottomView, llContentView,
          nameTv, newVersionIv, profileMenuArrow);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, such as one
    // ending in id/profileMenuArrow.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
