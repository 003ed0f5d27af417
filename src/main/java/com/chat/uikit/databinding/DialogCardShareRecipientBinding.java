/*
 * Binds dialog_card_share_recipient, a LinearLayout row with an AvatarView and a name TextView.
 * The inflate overloads build the row and pass it to bind, which requires both children; with
 * attachToParent true the row is added to parent before binding.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class DialogCardShareRecipientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView recipientAvatar;

  @NonNull
  public final TextView recipientName;

  public DialogCardShareRecipientBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView recipientAvatar, @NonNull TextView recipientName) {
    this.rootView = rootView;
    this.recipientAvatar = recipientAvatar;
    this.recipientName = recipientName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardShareRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardShareRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the row's own root, which bind needs; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_card_share_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardShareRecipientBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.recipientAvatar;
      // Lookup order matters only for the message: with both views missing, recipientAvatar is the
      // one named.
      AvatarView recipientAvatar = ViewBindings.findChildViewById(rootView, id);
      if (recipientAvatar == null) {
        break missingId;
      }

      id = R.id.recipientName;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout here means a row whose root is another type fails only
      // after both lookups succeed.
      return new DialogCardShareRecipientBinding((LinearLayout) rootView, recipientAvatar,
          recipientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
