/*
 * Gives typed access to the item_vip_privilege_detail layout: a banner image plus title and
 * description text views. inflate creates the tree and calls bind, which resolves the three
 * children by ID. bind then either returns a holder of final references or reports the first
 * missing ID through NullChecks.fail.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;

import wkim.co.NullChecks;

public final class ItemVipPrivilegeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView tvPrivilegeDesc;

  @NonNull
  public final TextView tvPrivilegeTitle;

  /**
   * Takes already-resolved views and checks none of them, so direct callers must supply children
   * of rootView.
   */
  public ItemVipPrivilegeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImage, @NonNull TextView tvPrivilegeDesc,
      @NonNull TextView tvPrivilegeTitle) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.tvPrivilegeDesc = tvPrivilegeDesc;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPrivilegeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPrivilegeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params for
    // that parent while still returning the inflated root itself.
    View root = inflater.inflate(R.layout.item_vip_privilege_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPrivilegeDetailBinding bind(@NonNull View rootView) {
    // Any missing child view leads to the error path below.
    int id;
    // The same ID names appear in item_vip_privilege, but findChildViewById searches only rootView
    // and its descendants, so each binding resolves views in its own tree.
    missingId: {
      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.tv_privilege_desc;
      TextView tvPrivilegeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeDesc == null) {
        break missingId;
      }

      id = R.id.tv_privilege_title;
      TextView tvPrivilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilegeTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ItemVipPrivilegeDetailBinding((ConstraintLayout) rootView, bannerImage,
          tvPrivilegeDesc, tvPrivilegeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
