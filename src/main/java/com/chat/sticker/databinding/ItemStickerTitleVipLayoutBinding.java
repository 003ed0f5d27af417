/*
 * Binds the VIP variant of the sticker title row, whose ConstraintLayout root holds an open-VIP
 * label, a title and a VIP label. Inflation always passes the view to bind, which looks up each
 * child by id in declaration order and stops at the first one that is absent, reporting its
 * resource name. Otherwise bind builds a holder that exposes the root both through getRoot and as
 * titleLayout.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class ItemStickerTitleVipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView openVipTv;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final AppCompatTextView titleTv;

  @NonNull
  public final AppCompatTextView vipTv;

  public ItemStickerTitleVipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView openVipTv, @NonNull ConstraintLayout titleLayout,
      @NonNull AppCompatTextView titleTv, @NonNull AppCompatTextView vipTv) {
    this.rootView = rootView;
    this.openVipTv = openVipTv;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
    this.vipTv = vipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTitleVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTitleVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while attachToParent
    // decides whether the view is added; parent must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.item_sticker_title_vip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTitleVipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.openVipTv;
      AppCompatTextView openVipTv = ViewBindings.findChildViewById(rootView, id);
      if (openVipTv == null) {
        break missingId;
      }

      // The root view doubles as the title layout.
      ConstraintLayout titleLayout = (ConstraintLayout) rootView;

      // The cast above runs before this lookup, so a root of another type fails with
      // ClassCastException even when every child id is present.
      id = R.id.titleTv;
      AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vipTv;
      AppCompatTextView vipTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTv == null) {
        break missingId;
      }

      return new ItemStickerTitleVipLayoutBinding((ConstraintLayout) rootView, openVipTv,
          titleLayout, titleTv, vipTv);
    }
    // This point is reached only through a break, so id is the first id that was not found, and
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
