/*
 * Binds the dialog_vip_for_other layout to typed fields. inflate loads the layout and passes the
 * root to bind. bind looks up eleven required child views by id in a fixed order, then either
 * builds an instance holding all of them or reports the first id it could not find. Callers reach
 * the dialog's views through the public final fields and the root through getRoot, so no later
 * lookups by id are needed. An instance holds only these view references and keeps no other state.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.wkvip.R;

import wkim.co.NullChecks;

public final class DialogVipForOtherBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which is the one method the ViewBinding
   * contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etUserId;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AvatarView recipientAvatar;

  /**
   * A Barrier is a ConstraintLayout helper rather than a drawn view, but it is looked up by id and
   * required like every other field here.
   */
  @NonNull
  public final Barrier recipientBottom;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUserIdLabel;

  /**
   * Stores the views exactly as given; bind is the path that checks each one exists before calling
   * this.
   */
  public DialogVipForOtherBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etUserId,
      @NonNull AppCompatImageView ivClose, @NonNull AvatarView recipientAvatar,
      @NonNull Barrier recipientBottom, @NonNull TextView tvConfirm,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvPrice, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit, @NonNull TextView tvUserIdLabel) {
    this.rootView = rootView;
    this.etUserId = etUserId;
    this.ivClose = ivClose;
    this.recipientAvatar = recipientAvatar;
    this.recipientBottom = recipientBottom;
    this.tvConfirm = tvConfirm;
    this.tvErrorMessage = tvErrorMessage;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvUserIdLabel = tvUserIdLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipForOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without
    // attaching. When attachToParent is true the root is added afterwards, so parent must not be
    // null then.
    View root = inflater.inflate(R.layout.dialog_vip_for_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipForOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipForOtherBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. The checks run
    // in field order, so only the first missing view is reported. Example: if et_user_id and
    // iv_close exist but recipient_avatar does not, id equals R.id.recipient_avatar at the break.
    missingId: {
      id = R.id.et_user_id;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view carries the id.
      EditText etUserId = ViewBindings.findChildViewById(rootView, id);
      if (etUserId == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recipient_avatar;
      AvatarView recipientAvatar = ViewBindings.findChildViewById(rootView, id);
      if (recipientAvatar == null) {
        break missingId;
      }

      id = R.id.recipient_bottom;
      Barrier recipientBottom = ViewBindings.findChildViewById(rootView, id);
      if (recipientBottom == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_user_id_label;
      TextView tvUserIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIdLabel == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new DialogVipForOtherBinding((ConstraintLayout) rootView, etUserId, ivClose,
          recipientAvatar, recipientBottom, tvConfirm, tvErrorMessage, tvPrice, tvTime, tvTitle,
          tvUnit, tvUserIdLabel);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
