/*
 * Binds the dialog_vip_open layout. inflate loads it, and bind finds the five required children by
 * id. bind then returns an instance with typed references or reports the first id not found. The
 * ConstraintLayout root is reachable only through getRoot.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;

import wkim.co.NullChecks;

public final class DialogVipOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout llVipDesc;

  @NonNull
  public final RecyclerView rvVip;

  public DialogVipOpenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btConfirm,
      @NonNull ImageView imgBg, @NonNull ImageView imgClose, @NonNull LinearLayout llVipDesc,
      @NonNull RecyclerView rvVip) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.imgBg = imgBg;
    this.imgClose = imgClose;
    this.llVipDesc = llVipDesc;
    this.rvVip = rvVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout parameters. The explicit addView
    // for attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_vip_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipOpenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bt_confirm, img_bg, img_close, ll_vip_desc, rv_vip. The first null
    // breaks out with id still set. For example, a layout lacking both img_close and rv_vip
    // reports img_close.
    missingId: {
      id = R.id.bt_confirm;
      TextView btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ll_vip_desc;
      LinearLayout llVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (llVipDesc == null) {
        break missingId;
      }

      id = R.id.rv_vip;
      RecyclerView rvVip = ViewBindings.findChildViewById(rootView, id);
      if (rvVip == null) {
        break missingId;
      }

      // The root cast happens after all lookups, so a root of another type fails with a
      // ClassCastException only once every child was found.
      return new DialogVipOpenBinding((ConstraintLayout) rootView, btConfirm, imgBg, imgClose,
          llVipDesc, rvVip);
    }
    // The failing int id is converted to its resource name so the error text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
