/*
 * Wraps the dialog_cancel_input layout, whose CardView root holds a title, a message, an edit text
 * with a close icon, two dividers and a row with cancel and OK buttons. Each child is exposed as a
 * typed field, so callers need no id lookups of their own. Both inflate overloads end in bind,
 * which looks up all nine children by id. The constructor is called only when every child is
 * found, so a binding never holds a missing view.
 */
package com.chat.basekt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.basekt.R;

import wkim.co.NullChecks;

public final class DialogCancelInputBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns the CardView type instead of the plain View
   * that ViewBinding declares.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final TextView buttonOK;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final View inputDivider;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  public DialogCancelInputBinding(@NonNull CardView rootView, @NonNull LinearLayout actionLayout,
      @NonNull TextView buttonCancel, @NonNull View buttonDivider, @NonNull TextView buttonOK,
      @NonNull AppCompatEditText etContent, @NonNull View inputDivider,
      @NonNull AppCompatImageView searchCloseImg, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.buttonCancel = buttonCancel;
    this.buttonDivider = buttonDivider;
    this.buttonOK = buttonOK;
    this.etContent = etContent;
    this.inputDivider = inputDivider;
    this.searchCloseImg = searchCloseImg;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attaching is left to addView below so the root itself is returned. Passing attachToParent as
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cancel_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // Each lookup sets id before searching. A failed search breaks out with id naming that child;
    // for example, if buttonOK is absent, the first three lookups succeed and id holds
    // R.id.buttonOK.
    missingId: {
      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonDivider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.buttonOK;
      TextView buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.etContent;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.inputDivider;
      View inputDivider = ViewBindings.findChildViewById(rootView, id);
      if (inputDivider == null) {
        break missingId;
      }

      id = R.id.searchCloseImg;
      AppCompatImageView searchCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseImg == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView; any other root type throws
      // ClassCastException here.
      return new DialogCancelInputBinding((CardView) rootView, actionLayout, buttonCancel,
          buttonDivider, buttonOK, etContent, inputDivider, searchCloseImg, tvMessage, tvTitle);
    }
    // getResourceName turns the integer id into its readable resource name, so the message names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    // Reached only if the failNull call returns normally.
    return null;
  }
}
