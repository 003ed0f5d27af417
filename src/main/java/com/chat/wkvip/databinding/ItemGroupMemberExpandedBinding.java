/*
 * Binds the item_group_member_expanded layout, which is a single EasyTextView. The root and
 * itemGroupMemberExpandedTv are the same object, so bind performs no id lookups.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.wkvip.R;
import com.github.fendavex.EasyTextView;

import wkim.co.NullChecks;

public final class ItemGroupMemberExpandedBinding implements ViewBinding {
  @NonNull
  private final EasyTextView rootView;

  @NonNull
  public final EasyTextView itemGroupMemberExpandedTv;

  public ItemGroupMemberExpandedBinding(@NonNull EasyTextView rootView,
      @NonNull EasyTextView itemGroupMemberExpandedTv) {
    this.rootView = rootView;
    this.itemGroupMemberExpandedTv = itemGroupMemberExpandedTv;
  }

  @Override
  @NonNull
  public EasyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupMemberExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only provides layout parameters. The explicit
    // addView for attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_member_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupMemberExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupMemberExpandedBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is on rootView itself, reported by the name
    // rootView when it is null.
    if (rootView == null) {
      NullChecks.throwNpe("rootView");
      return null;
    }

    // A root that is not an EasyTextView throws a ClassCastException here. Both constructor
    // arguments are this one cast object.
    EasyTextView itemGroupMemberExpandedTv = (EasyTextView) rootView;

    return new ItemGroupMemberExpandedBinding((EasyTextView) rootView, itemGroupMemberExpandedTv);
  }
}
