/*
 * Binds dialog_org_inviter, a CardView holding an avatar, a contact name, a dialog title and a
 * start-chat TextView. bind checks the four ids and returns the binding; the fields are camelCase
 * while the layout ids are snake_case, so each field maps to a differently spelled id.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class DialogOrgInviterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Declared as a TextView; a view of another type under start_chat_button would fail the cast
   * when bind assigns it.
   */
  @NonNull
  public final TextView startChatButton;

  public DialogOrgInviterBinding(@NonNull CardView rootView, @NonNull AvatarView avatarView,
      @NonNull TextView contactName, @NonNull TextView dialogTitle,
      @NonNull TextView startChatButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contactName = contactName;
    this.dialogTitle = dialogTitle;
    this.startChatButton = startChatButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrgInviterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrgInviterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_org_inviter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrgInviterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The id is avatar_view while the field is avatarView; renaming the id in the layout
      // requires changing this reference, and a missing view is reported under the snake_case
      // name.
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.start_chat_button;
      TextView startChatButton = ViewBindings.findChildViewById(rootView, id);
      if (startChatButton == null) {
        break missingId;
      }

      // The root must be a CardView; this cast is the only check on the root's type.
      return new DialogOrgInviterBinding((CardView) rootView, avatarView, contactName, dialogTitle,
          startChatButton);
    }
    // For example, a layout without contact_name reaches this line with id equal to
    // R.id.contact_name, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
