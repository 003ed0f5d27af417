/*
 * Binds the item_choose_chat_layout layout, a LinearLayout root with eleven required child views,
 * to typed fields. inflate builds the tree and defers to bind. bind looks up each child by id,
 * stops at the first absent one and reports it through NullChecks.fail, or else builds the
 * binding. Two ids use underscores, img_checkbox and img_group_senior, while their fields are
 * imgCheckbox and imgGroupSenior, so a field name does not always match its id name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChooseChatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout banLayout;

  @NonNull
  public final TextView banTv;

  /**
   * Typed as com.chat.base.ui.components.CheckBox, not the platform CheckBox. bind casts the view
   * found under R.id.checkbox to this class.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatImageView forbiddenimg;

  @NonNull
  public final LinearLayout fullStaffingLayout;

  @NonNull
  public final TextView fullStaffingTv;

  /**
   * Filled from R.id.img_checkbox; likewise imgGroupSenior comes from R.id.img_group_senior.
   */
  @NonNull
  public final ImageView imgCheckbox;

  @NonNull
  public final ImageView imgGroupSenior;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView nameTv;

  public ItemChooseChatLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull LinearLayout banLayout, @NonNull TextView banTv,
      @NonNull CheckBox checkbox, @NonNull AppCompatImageView forbiddenimg,
      @NonNull LinearLayout fullStaffingLayout, @NonNull TextView fullStaffingTv,
      @NonNull ImageView imgCheckbox, @NonNull ImageView imgGroupSenior,
      @NonNull LinearLayout llSvgLayout, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.banLayout = banLayout;
    this.banTv = banTv;
    this.checkbox = checkbox;
    this.forbiddenimg = forbiddenimg;
    this.fullStaffingLayout = fullStaffingLayout;
    this.fullStaffingTv = fullStaffingTv;
    this.imgCheckbox = imgCheckbox;
    this.imgGroupSenior = imgGroupSenior;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies LayoutParams. addView below attaches, and
    // bind always gets the layout root.
    View root = inflater.inflate(R.layout.item_choose_chat_layout, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseChatLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run in this fixed order, and only the first miss is reported. If banTv and nameTv
      // are both absent, the message names banTv and nameTv is never searched.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.banLayout;
      LinearLayout banLayout = ViewBindings.findChildViewById(rootView, id);
      if (banLayout == null) {
        break missingId;
      }

      id = R.id.banTv;
      TextView banTv = ViewBindings.findChildViewById(rootView, id);
      if (banTv == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // Cast to the uikit CheckBox type; a platform CheckBox under this id would throw
      // ClassCastException here.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.forbiddenimg;
      AppCompatImageView forbiddenimg = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenimg == null) {
        break missingId;
      }

      id = R.id.fullStaffingLayout;
      LinearLayout fullStaffingLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullStaffingLayout == null) {
        break missingId;
      }

      id = R.id.fullStaffingTv;
      TextView fullStaffingTv = ViewBindings.findChildViewById(rootView, id);
      if (fullStaffingTv == null) {
        break missingId;
      }

      // The lookup uses the underscore id, so renaming it in the layout must be matched here, not
      // in the field name.
      id = R.id.img_checkbox;
      ImageView imgCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckbox == null) {
        break missingId;
      }

      id = R.id.img_group_senior;
      ImageView imgGroupSenior = ViewBindings.findChildViewById(rootView, id);
      if (imgGroupSenior == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast needs a LinearLayout root.
      return new ItemChooseChatLayoutBinding((LinearLayout) rootView, avatarView, banLayout, banTv,
          checkbox, forbiddenimg, fullStaffingLayout, fullStaffingTv, imgCheckbox, imgGroupSenior,
          llSvgLayout, nameTv);
    }
    // The message carries the full resource name of the first missing id, for example one ending
    // in id/img_group_senior.
    NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
