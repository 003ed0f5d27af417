/*
 * Binds the item_num_pwd layout: a RelativeLayout root holding a key TextView and a delete image
 * view. Their resource ids are btn_keys and delete_iv, while the fields use camel case. bind
 * resolves btn_keys, then delete_iv, and fails at the first absent one, naming its resource.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ItemNumPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnKeys;

  @NonNull
  public final AppCompatImageView deleteIv;

  private ItemNumPwdBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnKeys,
      @NonNull AppCompatImageView deleteIv) {
    this.rootView = rootView;
    this.btnKeys = btnKeys;
    this.deleteIv = deleteIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNumPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_num_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn_keys;
      TextView btnKeys = ViewBindings.findChildViewById(rootView, id);
      if (btnKeys == null) {
        break missingId;
      }

      // Checked only after btn_keys was found, so a layout missing both views reports btn_keys.
      id = R.id.delete_iv;
      AppCompatImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a RelativeLayout; another type throws
      // ClassCastException.
      return new ItemNumPwdBinding((RelativeLayout) rootView, btnKeys, deleteIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
