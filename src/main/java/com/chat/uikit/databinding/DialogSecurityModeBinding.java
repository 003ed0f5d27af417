/*
 * Binds dialog_security_mode, whose root is a NestedScrollView over a title, content and tip text,
 * an agreement checkbox with its layout and text, a help layout with two help texts, and three
 * more TextViews. Both inflate overloads end in bind, which resolves the twelve child ids in
 * alphabetical order and builds the binding only when every one is found. Fields are final and set
 * once in the constructor, so the references stay fixed for the binding's lifetime.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class DialogSecurityModeBinding implements ViewBinding {
  /**
   * Returned by getRoot; being a NestedScrollView, it lets the dialog's content scroll when taller
   * than the space it is given.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound as an AppCompatCheckBox; the binding never reads or sets its checked state, so callers
   * handle it themselves.
   */
  @NonNull
  public final AppCompatCheckBox agreementCheckBox;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final TextView bindPhoneTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final TextView helpQuestionTv;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView trialUChatTv;

  @NonNull
  public final TextView unlockUChatTv;

  /**
   * Takes the twelve children in the same alphabetical order bind resolves them; swapping two
   * TextView arguments would compile but attach each field to the wrong view.
   */
  public DialogSecurityModeBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatCheckBox agreementCheckBox, @NonNull LinearLayout agreementLayout,
      @NonNull TextView agreementTv, @NonNull TextView bindPhoneTv, @NonNull TextView contentTv,
      @NonNull LinearLayout helpLayout, @NonNull TextView helpQuestionTv, @NonNull TextView helpTv,
      @NonNull TextView tipTv, @NonNull TextView titleTv, @NonNull TextView trialUChatTv,
      @NonNull TextView unlockUChatTv) {
    this.rootView = rootView;
    this.agreementCheckBox = agreementCheckBox;
    this.agreementLayout = agreementLayout;
    this.agreementTv = agreementTv;
    this.bindPhoneTv = bindPhoneTv;
    this.contentTv = contentTv;
    this.helpLayout = helpLayout;
    this.helpQuestionTv = helpQuestionTv;
    this.helpTv = helpTv;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
    this.trialUChatTv = trialUChatTv;
    this.unlockUChatTv = unlockUChatTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecurityModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecurityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated NestedScrollView as the returned view; attaching, when asked, is
    // done with addView below so bind still receives the root.
    View root = inflater.inflate(R.layout.dialog_security_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecurityModeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.agreementCheckBox;
      AppCompatCheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      // agreementLayout and helpLayout are typed LinearLayout; a different container type under
      // these ids would fail the cast on assignment.
      id = R.id.agreementLayout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.agreementTv;
      TextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.bindPhoneTv;
      TextView bindPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneTv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.helpQuestionTv;
      TextView helpQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (helpQuestionTv == null) {
        break missingId;
      }

      id = R.id.helpTv;
      TextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      // If tipTv and titleTv were both absent, the break happens here with id equal to R.id.tipTv,
      // so titleTv is never looked up or reported.
      id = R.id.tipTv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.trialUChatTv;
      TextView trialUChatTv = ViewBindings.findChildViewById(rootView, id);
      if (trialUChatTv == null) {
        break missingId;
      }

      id = R.id.unlockUChatTv;
      TextView unlockUChatTv = ViewBindings.findChildViewById(rootView, id);
      if (unlockUChatTv == null) {
        break missingId;
      }

      // Reached only after all twelve checks; the cast to NestedScrollView is the last step and
      // the only check on the root's type.
      return new DialogSecurityModeBinding((NestedScrollView) rootView, agreementCheckBox,
          agreementLayout, agreementTv, bindPhoneTv, contentTv, helpLayout, helpQuestionTv, helpTv,
          tipTv, titleTv, trialUChatTv, unlockUChatTv);
    }
    // The message carries the resource's full name, not the raw integer, so a missing view can be
    // matched to the layout file directly.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    // Java requires a return here, since the compiler does not treat the call above as ending the
    // method.
    return null;
  }
}
