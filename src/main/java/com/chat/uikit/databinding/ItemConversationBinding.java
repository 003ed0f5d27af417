/*
 * Binds the item_conversation layout, a ConstraintLayout root holding an avatar, a delete icon and
 * a name label, to typed fields. Either inflate overload inflates the layout and passes the root
 * to bind, which looks up the three children below the root, casts the root for cl, and builds the
 * holder. If any child is absent, bind reports the first missing ID by its resource name.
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

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final AppCompatImageView deleteIv;

  @NonNull
  public final AppCompatTextView nameTv;

  public ItemConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull ConstraintLayout cl,
      @NonNull AppCompatImageView deleteIv, @NonNull AppCompatTextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.cl = cl;
    this.deleteIv = deleteIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; attaching happens in the addView
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      // Checks follow field-name order, so avatarView is checked first and reported first when
      // several children are absent.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // The cast sits between lookups only because cl falls between them in name order; it cannot
      // fail with a missing ID, only with ClassCastException on a root of another type.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.deleteIv;
      AppCompatImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemConversationBinding((ConstraintLayout) rootView, avatarView, cl, deleteIv,
          nameTv);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, so the message
    // names the view, such as one ending in id/nameTv, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
