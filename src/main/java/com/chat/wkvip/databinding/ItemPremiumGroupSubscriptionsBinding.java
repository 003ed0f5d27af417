/*
 * Binds the item_premium_group_subscriptions layout. bind takes the EasyConstraintLayout root,
 * looks up three required children by id, and builds the binding or reports the first missing id.
 * The field cl is the root itself, so cl and getRoot return the same object.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;
import com.github.fendavex.EasyConstraintLayout;
import com.github.fendavex.EasyTextView;

import wkim.co.NullChecks;

public final class ItemPremiumGroupSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final EasyConstraintLayout rootView;

  @NonNull
  public final EasyConstraintLayout cl;

  @NonNull
  public final AppCompatTextView dayTv;

  @NonNull
  public final AppCompatTextView discountedPriceTv;

  @NonNull
  public final EasyTextView labelTv;

  public ItemPremiumGroupSubscriptionsBinding(@NonNull EasyConstraintLayout rootView,
      @NonNull EasyConstraintLayout cl, @NonNull AppCompatTextView dayTv,
      @NonNull AppCompatTextView discountedPriceTv, @NonNull EasyTextView labelTv) {
    this.rootView = rootView;
    this.cl = cl;
    this.dayTv = dayTv;
    this.discountedPriceTv = discountedPriceTv;
    this.labelTv = labelTv;
  }

  @Override
  @NonNull
  public EasyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumGroupSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only supplies layout parameters. The explicit
    // addView for attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_premium_group_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumGroupSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumGroupSubscriptionsBinding bind(@NonNull View rootView) {
    // This cast comes before any lookup, so a root of another type throws a ClassCastException
    // before a missing child could be reported. cl needs no lookup because it is the root.
    EasyConstraintLayout cl = (EasyConstraintLayout) rootView;

    int id;
    // Lookups run dayTv, discountedPriceTv, labelTv in that order. If dayTv exists but
    // discountedPriceTv does not, id equals R.id.discountedPriceTv when the block is left.
    missingId: {
      id = R.id.dayTv;
      AppCompatTextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.discountedPriceTv;
      AppCompatTextView discountedPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (discountedPriceTv == null) {
        break missingId;
      }

      id = R.id.labelTv;
      // The generic lookup casts on assignment, so a view under this id that is not an
      // EasyTextView throws instead of taking the missing-view path.
      EasyTextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      return new ItemPremiumGroupSubscriptionsBinding((EasyConstraintLayout) rootView, cl, dayTv,
          discountedPriceTv, labelTv);
    }
    // The int id is converted to its resource name so the error text names the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
