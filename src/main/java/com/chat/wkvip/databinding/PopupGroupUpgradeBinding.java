/*
 * Gives typed access to the thirteen child views of the popup_group_upgrade layout, all under an
 * EasyConstraintLayout root. The children include text views, an avatar, a close image, a button
 * and a nested EasyConstraintLayout. inflate creates the tree and passes its root to bind, which
 * resolves each child by ID in the same order as the constructor parameters and builds the holder
 * only when every lookup succeeds. A failed lookup leaves id at the missing view's ID, which is
 * turned into its resource name and passed to NullChecks.fail. The holder stores references only
 * and sets no content.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.wkvip.R;
import com.github.fendavex.EasyButton;
import com.github.fendavex.EasyConstraintLayout;

import wkim.co.NullChecks;

public final class PopupGroupUpgradeBinding implements ViewBinding {
  @NonNull
  private final EasyConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView FirstOptionDayTv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView closeImg;

  /**
   * Same class as the root; lookups search the whole subtree from rootView, so views nested inside
   * this layout are still found by bind.
   */
  @NonNull
  public final EasyConstraintLayout firstOptionCl;

  @NonNull
  public final AppCompatTextView firstOptionPriceTv;

  @NonNull
  public final AppCompatTextView giveDayTv;

  @NonNull
  public final AppCompatTextView groupNameTv;

  @NonNull
  public final EasyButton groupUpgradeBtn;

  @NonNull
  public final AppCompatTextView hintContentTv;

  @NonNull
  public final AppCompatTextView memberCountTv;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView upgradeDateTv;

  /**
   * Declared as plain View, so any view class under R.id.view passes the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Parameter order mirrors the arguments bind passes; several neighbouring parameters share the
   * type AppCompatTextView, so swapped arguments would compile and bind the wrong views.
   */
  public PopupGroupUpgradeBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull AppCompatTextView FirstOptionDayTv, @NonNull AvatarView avatarView,
      @NonNull AppCompatImageView closeImg, @NonNull EasyConstraintLayout firstOptionCl,
      @NonNull AppCompatTextView firstOptionPriceTv, @NonNull AppCompatTextView giveDayTv,
      @NonNull AppCompatTextView groupNameTv, @NonNull EasyButton groupUpgradeBtn,
      @NonNull AppCompatTextView hintContentTv, @NonNull AppCompatTextView memberCountTv,
      @NonNull TextView titleText, @NonNull AppCompatTextView upgradeDateTv, @NonNull View view) {
    this.rootView = rootView;
    this.FirstOptionDayTv = FirstOptionDayTv;
    this.avatarView = avatarView;
    this.closeImg = closeImg;
    this.firstOptionCl = firstOptionCl;
    this.firstOptionPriceTv = firstOptionPriceTv;
    this.giveDayTv = giveDayTv;
    this.groupNameTv = groupNameTv;
    this.groupUpgradeBtn = groupUpgradeBtn;
    this.hintContentTv = hintContentTv;
    this.memberCountTv = memberCountTv;
    this.titleText = titleText;
    this.upgradeDateTv = upgradeDateTv;
    this.view = view;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGroupUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built without container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGroupUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's root, not parent; attaching
    // happens only through addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_group_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGroupUpgradeBinding bind(@NonNull View rootView) {
    // Any missing child view leads to the error path below.
    int id;
    // Lookups run in field order starting with FirstOptionDayTv, and the first null stops the
    // search. If firstOptionCl and upgradeDateTv are both missing, id stays R.id.firstOptionCl and
    // only that name is reported.
    missingId: {
      id = R.id.FirstOptionDayTv;
      AppCompatTextView FirstOptionDayTv = ViewBindings.findChildViewById(rootView, id);
      if (FirstOptionDayTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.firstOptionCl;
      // A wrong class rather than an absent view, such as a view under this ID that is not an
      // EasyConstraintLayout, throws ClassCastException at this assignment instead of breaking
      // out.
      EasyConstraintLayout firstOptionCl = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionCl == null) {
        break missingId;
      }

      id = R.id.firstOptionPriceTv;
      AppCompatTextView firstOptionPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionPriceTv == null) {
        break missingId;
      }

      id = R.id.giveDayTv;
      AppCompatTextView giveDayTv = ViewBindings.findChildViewById(rootView, id);
      if (giveDayTv == null) {
        break missingId;
      }

      id = R.id.groupNameTv;
      AppCompatTextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }

      id = R.id.groupUpgradeBtn;
      EasyButton groupUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.hintContentTv;
      AppCompatTextView hintContentTv = ViewBindings.findChildViewById(rootView, id);
      if (hintContentTv == null) {
        break missingId;
      }

      id = R.id.memberCountTv;
      AppCompatTextView memberCountTv = ViewBindings.findChildViewById(rootView, id);
      if (memberCountTv == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upgradeDateTv;
      AppCompatTextView upgradeDateTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDateTv == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast to EasyConstraintLayout, so a layout with any other root class fails here
      // with ClassCastException.
      return new PopupGroupUpgradeBinding((EasyConstraintLayout) rootView, FirstOptionDayTv,
          avatarView, closeImg, firstOptionCl, firstOptionPriceTv, giveDayTv, groupNameTv,
          groupUpgradeBtn, hintContentTv, memberCountTv, titleText, upgradeDateTv, view);
    }
    // getResourceName gives the readable name of the ID, e.g. one ending in id/firstOptionCl, so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
