/*
 * Gives typed access to the six text views of the item_vip_purchase layout, whose root is a
 * FrameLayout. inflate builds the tree and passes it to bind, which resolves every child by ID in
 * a fixed order and builds the holder only when all six exist. The first absent ID is named in the
 * failure message. The fields are final, so one instance always refers to the same views.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;

import wkim.co.NullChecks;

public final class ItemVipPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDiscountLabel;

  @NonNull
  public final TextView tvDurationtime;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPrivilegeHint;

  @NonNull
  public final TextView tvUnit;

  /**
   * Parameter order must match the arguments bind passes; all six are TextView, so swapping two of
   * them compiles without error and binds the wrong views.
   */
  public ItemVipPurchaseBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDiscountLabel, @NonNull TextView tvDurationtime,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvPrivilegeHint, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvDurationtime = tvDurationtime;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvPrivilegeHint = tvPrivilegeHint;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned, not parent, because attachToRoot is false; the optional
    // addView below attaches it afterwards.
    View root = inflater.inflate(R.layout.item_vip_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPurchaseBinding bind(@NonNull View rootView) {
    // Any missing child view leads to the error path below.
    int id;
    // Each lookup assigns to a TextView local, so a child that has a matching ID but is not a
    // TextView throws ClassCastException at that assignment rather than taking the missing-view
    // path.
    missingId: {
      id = R.id.tv_discount_label;
      TextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tv_durationtime;
      TextView tvDurationtime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationtime == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_privilege_hint;
      TextView tvPrivilegeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeHint == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the layout root to be a FrameLayout.
      return new ItemVipPurchaseBinding((FrameLayout) rootView, tvDiscountLabel, tvDurationtime,
          tvOriginalPrice, tvPrice, tvPrivilegeHint, tvUnit);
    }
    // For example, if tv_price is absent, id is R.id.tv_price here, and tv_privilege_hint and
    // tv_unit were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
