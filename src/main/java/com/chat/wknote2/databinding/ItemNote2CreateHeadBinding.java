/*
 * Binds the header of the note creation screen: a ConstraintLayout root with folder name texts, a
 * remark text, and a contacts row made of a Group, a label and a RecyclerView. inflate builds the
 * layout and passes it to bind, which resolves six children by id in a fixed order and stops at
 * the first one missing. The root is exposed twice, through getRoot and as topCl.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ItemNote2CreateHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group is a ConstraintLayout helper that applies visibility to the views it references as one
   * unit.
   */
  @NonNull
  public final Group contactGroup;

  @NonNull
  public final RecyclerView contactImgRv;

  @NonNull
  public final TextView contactsTv;

  @NonNull
  public final TextView noteFolderNameFixedTv;

  @NonNull
  public final AppCompatTextView noteFolderNameTv;

  @NonNull
  public final TextView remarkTv;

  /**
   * Same object as rootView; bind casts the root to fill it instead of searching.
   */
  @NonNull
  public final ConstraintLayout topCl;

  public ItemNote2CreateHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group contactGroup, @NonNull RecyclerView contactImgRv,
      @NonNull TextView contactsTv, @NonNull TextView noteFolderNameFixedTv,
      @NonNull AppCompatTextView noteFolderNameTv, @NonNull TextView remarkTv,
      @NonNull ConstraintLayout topCl) {
    this.rootView = rootView;
    this.contactGroup = contactGroup;
    this.contactImgRv = contactImgRv;
    this.contactsTv = contactsTv;
    this.noteFolderNameFixedTv = noteFolderNameFixedTv;
    this.noteFolderNameTv = noteFolderNameTv;
    this.remarkTv = remarkTv;
    this.topCl = topCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNote2CreateHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNote2CreateHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note2_create_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNote2CreateHeadBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are missing only the first one, for
      // example contactGroup before contactImgRv, is reported.
      id = R.id.contactGroup;
      Group contactGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactGroup == null) {
        break missingId;
      }

      id = R.id.contactImgRv;
      RecyclerView contactImgRv = ViewBindings.findChildViewById(rootView, id);
      if (contactImgRv == null) {
        break missingId;
      }

      id = R.id.contactsTv;
      TextView contactsTv = ViewBindings.findChildViewById(rootView, id);
      if (contactsTv == null) {
        break missingId;
      }

      id = R.id.noteFolderNameFixedTv;
      TextView noteFolderNameFixedTv = ViewBindings.findChildViewById(rootView, id);
      if (noteFolderNameFixedTv == null) {
        break missingId;
      }

      id = R.id.noteFolderNameTv;
      // The declared type must match the view in the layout. findChildViewById returns it through
      // an unchecked generic cast, so a type mismatch shows up as ClassCastException at this
      // assignment.
      AppCompatTextView noteFolderNameTv = ViewBindings.findChildViewById(rootView, id);
      if (noteFolderNameTv == null) {
        break missingId;
      }

      id = R.id.remarkTv;
      TextView remarkTv = ViewBindings.findChildViewById(rootView, id);
      if (remarkTv == null) {
        break missingId;
      }

      // Cast without a lookup because the root is the view named topCl; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout topCl = (ConstraintLayout) rootView;

      return new ItemNote2CreateHeadBinding((ConstraintLayout) rootView, contactGroup, contactImgRv,
          contactsTv, noteFolderNameFixedTv, noteFolderNameTv, remarkTv, topCl);
    }
    // Example: if contactGroup and contactImgRv are found but contactsTv is missing, id is
    // R.id.contactsTv and the message names "<package>:id/contactsTv".
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
