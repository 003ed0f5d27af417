/*
 * Binds R.layout.dialog_create_archive, rooted in a CardView, to fields for its title, edit text,
 * close icon, divider, and cancel and OK buttons. inflate builds the tree and forwards it to bind.
 * bind finds the six children by id and only then calls the constructor. getRoot returns the
 * CardView.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class DialogCreateArchiveBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOK;

  @NonNull
  public final View divider5;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references unchecked; bind supplies them only after confirming each one exists.
   */
  public DialogCreateArchiveBinding(@NonNull CardView rootView, @NonNull TextView buttonCancel,
      @NonNull TextView buttonOK, @NonNull View divider5, @NonNull AppCompatEditText etContent,
      @NonNull AppCompatImageView searchCloseImg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.divider5 = divider5;
    this.etContent = etContent;
    this.searchCloseImg = searchCloseImg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attaching, so the caller is responsible for placing getRoot() in its
   * container.
   */
  @NonNull
  public static DialogCreateArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, if given, contributes layout parameters. addView
    // attaches only when attachToParent is true, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_create_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateArchiveBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a break it identifies the missing view. If buttonCancel
    // and tvTitle were both absent, buttonCancel is reported because it is checked first.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOK;
      TextView buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.etContent;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.searchCloseImg;
      AppCompatImageView searchCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseImg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only after all six lookups succeed; another root type throws
      // ClassCastException here.
      return new DialogCreateArchiveBinding((CardView) rootView, buttonCancel, buttonOK, divider5,
          etContent, searchCloseImg, tvTitle);
    }
    // The resource name of the missing id is added to the failure message passed to
    // NullChecks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
