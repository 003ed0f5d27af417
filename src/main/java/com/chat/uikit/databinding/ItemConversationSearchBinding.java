/*
 * Binds the item_conversation_search layout, a ConstraintLayout root with an avatar, a check icon
 * and a name label, to typed fields. Either inflate overload inflates the layout and passes the
 * root to bind. bind looks up the three children below the root in field-name order, uses the root
 * itself as cl, and reports the first child it cannot find.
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

public final class ItemConversationSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Found by ID below the root, like avatarView and nameTv, so the layout must define a view with
   * the checkIv ID.
   */
  @NonNull
  public final AppCompatImageView checkIv;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final AppCompatTextView nameTv;

  public ItemConversationSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AppCompatImageView checkIv,
      @NonNull ConstraintLayout cl, @NonNull AppCompatTextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkIv = checkIv;
    this.cl = cl;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, the addView below must receive a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the ID that was
    // not found.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkIv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      // This cast is not a lookup, so it never leads to the missing-ID path; a root of another
      // type throws ClassCastException instead.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.nameTv;
      AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemConversationSearchBinding((ConstraintLayout) rootView, avatarView, checkIv, cl,
          nameTv);
    }
    // The ID left in id is turned into its resource name, so a missing checkIv is reported by name
    // and not as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
