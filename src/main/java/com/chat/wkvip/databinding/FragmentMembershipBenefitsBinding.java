/*
 * Binds the fragment_membership_benefits layout, whose root is a NestedScrollView, to typed
 * fields. inflate loads the layout and passes the root to bind. bind looks up eight required
 * children by id in order, then either builds the binding or reports the first id it could not
 * find. One of the nine public fields needs no lookup: scrollContent is the root itself, so it and
 * getRoot return the same object. recyclerView is typed as MembershipPriceRecyclerView, so the
 * view under that id must be of that class.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;
import com.chat.wkvip.vipcenter.MembershipPriceRecyclerView;

import wkim.co.NullChecks;

public final class FragmentMembershipBenefitsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clOpenVip;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final MembershipPriceRecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvVipPrivileges;

  /**
   * Holds the same object as rootView, assigned by casting the root rather than by an id lookup.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvEmptyProducts;

  @NonNull
  public final TextView tvOpenVipTitle;

  @NonNull
  public final TextView tvVipPrivilegesTitle;

  public FragmentMembershipBenefitsBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clOpenVip, @NonNull ImageView ivArrowLeft,
      @NonNull ImageView ivArrowRight, @NonNull MembershipPriceRecyclerView recyclerView,
      @NonNull RecyclerView rvVipPrivileges, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvEmptyProducts, @NonNull TextView tvOpenVipTitle,
      @NonNull TextView tvVipPrivilegesTitle) {
    this.rootView = rootView;
    this.clOpenVip = clOpenVip;
    this.ivArrowLeft = ivArrowLeft;
    this.ivArrowRight = ivArrowRight;
    this.recyclerView = recyclerView;
    this.rvVipPrivileges = rvVipPrivileges;
    this.scrollContent = scrollContent;
    this.tvEmptyProducts = tvEmptyProducts;
    this.tvOpenVipTitle = tvOpenVipTitle;
    this.tvVipPrivilegesTitle = tvVipPrivilegesTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only lends layout parameters. The root is
    // attached manually when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_membership_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipBenefitsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run cl_open_vip, iv_arrow_left, iv_arrow_right, recyclerView, rv_vip_privileges, then
    // the three text views. A break leaves id at the first id that was not found.
    missingId: {
      id = R.id.cl_open_vip;
      ConstraintLayout clOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (clOpenVip == null) {
        break missingId;
      }

      id = R.id.iv_arrow_left;
      ImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The generic lookup casts on assignment, so a plain RecyclerView under this id throws a
      // ClassCastException instead of taking the missing-view path.
      MembershipPriceRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_vip_privileges;
      RecyclerView rvVipPrivileges = ViewBindings.findChildViewById(rootView, id);
      if (rvVipPrivileges == null) {
        break missingId;
      }

      // The root is cast directly because findChildViewById only looks below the root. This cast
      // sits between lookups, so a wrong root type fails here before tv_empty_products is checked.
      NestedScrollView scrollContent = (NestedScrollView) rootView;

      id = R.id.tv_empty_products;
      TextView tvEmptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyProducts == null) {
        break missingId;
      }

      id = R.id.tv_open_vip_title;
      TextView tvOpenVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVipTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_privileges_title;
      TextView tvVipPrivilegesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrivilegesTitle == null) {
        break missingId;
      }

      return new FragmentMembershipBenefitsBinding((NestedScrollView) rootView, clOpenVip,
          ivArrowLeft, ivArrowRight, recyclerView, rvVipPrivileges, scrollContent, tvEmptyProducts,
          tvOpenVipTitle, tvVipPrivilegesTitle);
    }
    // id still holds the first failed lookup. For example, it is R.id.tv_open_vip_title if that
    // view is missing but all earlier ones exist.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
