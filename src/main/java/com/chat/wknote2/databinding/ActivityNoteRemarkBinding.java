/*
 * Binds R.layout.activity_note_remark, whose root is a LinearLayout, to fields for an edit text, a
 * delete icon, a contact list, a contact row container, a select-contact icon, a title bar and a
 * contacts label. inflate creates the tree and forwards it to bind. bind looks up the seven
 * children in order and calls the constructor only once each one is found. Unlike the
 * ConstraintLayout-rooted bindings beside it, no public field refers to the root; getRoot is the
 * only access to it.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ActivityNoteRemarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText contentEt;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final RecyclerView remarkContacts;

  @NonNull
  public final RelativeLayout rlContacts;

  @NonNull
  public final AppCompatImageView selectContact;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvContacts;

  /**
   * Keeps the references exactly as passed; nothing here checks them.
   */
  public ActivityNoteRemarkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText contentEt, @NonNull AppCompatImageView ivDelete,
      @NonNull RecyclerView remarkContacts, @NonNull RelativeLayout rlContacts,
      @NonNull AppCompatImageView selectContact, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvContacts) {
    this.rootView = rootView;
    this.contentEt = contentEt;
    this.ivDelete = ivDelete;
    this.remarkContacts = remarkContacts;
    this.rlContacts = rlContacts;
    this.selectContact = selectContact;
    this.titleBar = titleBar;
    this.tvContacts = tvContacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, leaving the caller to place getRoot() in a window or
   * container.
   */
  @NonNull
  public static ActivityNoteRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the addView below is the only attach; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_note_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteRemarkBinding bind(@NonNull View rootView) {
    // Each lookup first records its id, and a null result breaks out of missingId with id still
    // naming that view. For example, with rl_contacts absent the message names rl_contacts, even
    // though contentEt, ivDelete and remarkContacts were found.
    int id;
    missingId: {
      id = R.id.contentEt;
      AppCompatEditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.remarkContacts;
      RecyclerView remarkContacts = ViewBindings.findChildViewById(rootView, id);
      if (remarkContacts == null) {
        break missingId;
      }

      id = R.id.rl_contacts;
      RelativeLayout rlContacts = ViewBindings.findChildViewById(rootView, id);
      if (rlContacts == null) {
        break missingId;
      }

      id = R.id.select_contact;
      AppCompatImageView selectContact = ViewBindings.findChildViewById(rootView, id);
      if (selectContact == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_contacts;
      TextView tvContacts = ViewBindings.findChildViewById(rootView, id);
      if (tvContacts == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a non-LinearLayout root throws
      // ClassCastException only when every child was present.
      return new ActivityNoteRemarkBinding((LinearLayout) rootView, contentEt, ivDelete,
          remarkContacts, rlContacts, selectContact, titleBar, tvContacts);
    }
    // Converts the recorded id to its resource name for the failure message passed to
    // NullChecks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
