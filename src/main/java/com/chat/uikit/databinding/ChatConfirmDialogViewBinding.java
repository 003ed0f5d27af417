/*
 * Binds the chat_confirm_dialog_view layout's five children to typed fields under a LinearLayout
 * root. Both inflate overloads end in bind, which finds each child by id and builds the binding
 * only when all are present; otherwise it reports the first absent id.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatConfirmDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RecyclerView recyclerView;

  public ChatConfirmDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull TextView contentTv,
      @NonNull AppCompatImageView imageView, @NonNull TextView nameTv,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contentTv = contentTv;
    this.imageView = imageView;
    this.nameTv = nameTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatConfirmDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatConfirmDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attachment happens below, so the returned root is the
    // inflated view. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.chat_confirm_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatConfirmDialogViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Lookups follow constructor order, so if avatarView and recyclerView are both absent, the
    // report names avatarView.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The generic result is cast to AppCompatImageView at this assignment, so a different view
      // class under imageView fails here with ClassCastException.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, matching getRoot's return type.
      return new ChatConfirmDialogViewBinding((LinearLayout) rootView, avatarView, contentTv,
          imageView, nameTv, recyclerView);
    }
    // Runs only after a break. getResourceName expands the failed id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
