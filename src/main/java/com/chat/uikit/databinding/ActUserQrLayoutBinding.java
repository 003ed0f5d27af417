/*
 * Binds the act_user_qr_layout view tree to typed fields, so callers reach its thirteen child
 * views without repeated lookups. Both inflate methods build the tree from the layout resource and
 * pass its root to bind. bind looks up each child by id in a fixed order and constructs the
 * binding only when every lookup succeeds. All fields are final and set once, so a binding always
 * refers to the views of the single tree it was built from.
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
import com.chat.base.ui.components.GoodNumberBadgeView;
import com.chat.base.views.ChannelSignV2ListView;
import com.chat.uikit.R;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

public final class ActUserQrLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot; bind fills it by casting
   * the view it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appIdNumLeftTv;

  @NonNull
  public final TextView appIdNumTv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout copyFay;

  @NonNull
  public final AppCompatImageView copyIcon;

  @NonNull
  public final ChannelSignV2ListView llSvgLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView qrDescTv;

  @NonNull
  public final GoodNumberBadgeView qrGoodNumber;

  @NonNull
  public final AppCompatImageView qrIv;

  @NonNull
  public final MaterialButton saveImage;

  @NonNull
  public final ImageView sexIv;

  @NonNull
  public final LinearLayout shadowLayout;

  /**
   * Stores each view as given, with no null checks of its own. bind is the path that guarantees
   * every argument was actually found, so direct callers must supply views from one tree
   * themselves.
   */
  public ActUserQrLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView appIdNumLeftTv,
      @NonNull TextView appIdNumTv, @NonNull AvatarView avatarView, @NonNull LinearLayout copyFay,
      @NonNull AppCompatImageView copyIcon, @NonNull ChannelSignV2ListView llSvgLayout,
      @NonNull TextView nameTv, @NonNull TextView qrDescTv, @NonNull GoodNumberBadgeView qrGoodNumber,
      @NonNull AppCompatImageView qrIv, @NonNull MaterialButton saveImage,
      @NonNull ImageView sexIv, @NonNull LinearLayout shadowLayout) {
    this.rootView = rootView;
    this.appIdNumLeftTv = appIdNumLeftTv;
    this.appIdNumTv = appIdNumTv;
    this.avatarView = avatarView;
    this.copyFay = copyFay;
    this.copyIcon = copyIcon;
    this.llSvgLayout = llSvgLayout;
    this.nameTv = nameTv;
    this.qrDescTv = qrDescTv;
    this.qrGoodNumber = qrGoodNumber;
    this.qrIv = qrIv;
    this.saveImage = saveImage;
    this.sexIv = sexIv;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActUserQrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the layout's root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActUserQrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when the caller asks to attach, so parent only
    // supplies layout params and the layout's own root reaches bind. The attach is then done by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_user_qr_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUserQrLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is set before each search, so a break leaves it holding the first view not
    // found in this order. ViewBindings.findChildViewById searches the descendants of rootView.
    missingId: {
      id = R.id.appIdNumLeftTv;
      TextView appIdNumLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (appIdNumLeftTv == null) {
        break missingId;
      }

      id = R.id.appIdNumTv;
      TextView appIdNumTv = ViewBindings.findChildViewById(rootView, id);
      if (appIdNumTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.copyFay;
      LinearLayout copyFay = ViewBindings.findChildViewById(rootView, id);
      if (copyFay == null) {
        break missingId;
      }

      id = R.id.copyIcon;
      AppCompatImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      ChannelSignV2ListView llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.qrDescTv;
      TextView qrDescTv = ViewBindings.findChildViewById(rootView, id);
      if (qrDescTv == null) {
        break missingId;
      }

      id = R.id.qrGoodNumber;
      GoodNumberBadgeView qrGoodNumber = ViewBindings.findChildViewById(rootView, id);
      if (qrGoodNumber == null) {
        break missingId;
      }

      id = R.id.qrIv;
      AppCompatImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      id = R.id.saveImage;
      MaterialButton saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.sexIv;
      ImageView sexIv = ViewBindings.findChildViewById(rootView, id);
      if (sexIv == null) {
        break missingId;
      }

      id = R.id.shadowLayout;
      LinearLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the root to be a
      // LinearLayout; any other root throws ClassCastException rather than the missing-view
      // message.
      return new ActUserQrLayoutBinding((LinearLayout) rootView, appIdNumLeftTv, appIdNumTv,
          avatarView, copyFay, copyIcon, llSvgLayout, nameTv, qrDescTv, qrGoodNumber, qrIv,
          saveImage, sexIv, shadowLayout);
    }
    // Reached only by a break. getResourceName turns the int id into its package:type/entry form,
    // so if the qrIv lookup were the first to fail, the message would end with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
