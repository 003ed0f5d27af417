/*
 * Gives typed access to the four views of the item_vip_privilege layout: two image views and two
 * text views. inflate builds the tree from the layout and passes its root to bind, which looks up
 * each child by ID in a fixed order and builds the holder only once all four are found. Fields are
 * final and public, so callers read the views straight off the returned object.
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

public final class ItemVipPrivilegeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivPrivilegeIcon;

  @NonNull
  public final TextView tvPrivilegeDesc;

  @NonNull
  public final TextView tvPrivilegeTitle;

  public ItemVipPrivilegeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivPrivilegeIcon, @NonNull TextView tvPrivilegeDesc,
      @NonNull TextView tvPrivilegeTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivPrivilegeIcon = ivPrivilegeIcon;
    this.tvPrivilegeDesc = tvPrivilegeDesc;
    this.tvPrivilegeTitle = tvPrivilegeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vip_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPrivilegeBinding bind(@NonNull View rootView) {
    // Any missing child view leads to the error path below.
    int id;
    // Lookups run in the order iv_bg, iv_privilege_icon, tv_privilege_desc, tv_privilege_title and
    // stop at the first miss; if tv_privilege_desc is absent, id holds its ID and the title is
    // never searched for.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_privilege_icon;
      ImageView ivPrivilegeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivilegeIcon == null) {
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

      return new ItemVipPrivilegeBinding((ConstraintLayout) rootView, ivBg, ivPrivilegeIcon,
          tvPrivilegeDesc, tvPrivilegeTitle);
    }
    // getResourceName maps the numeric ID to its resource name, e.g. one ending in
    // id/tv_privilege_desc, so the failure message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
