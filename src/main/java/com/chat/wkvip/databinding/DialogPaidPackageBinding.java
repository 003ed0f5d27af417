/*
 * View binding for the dialog_paid_package layout, with the same inflate, bind and constructor
 * chain as the other bindings. The difference is that llRoot is the root LinearLayout itself,
 * taken by a cast with no id lookup, so it and rootView point to the same object. Every other
 * child is looked up by id, and the first one missing ends bind with an error that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.wkvip.R;
import com.github.fendavex.EasyButton;

import wkim.co.NullChecks;

public final class DialogPaidPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout llPaidInfo;

  /**
   * Same object as rootView: bind fills it from the root itself rather than through an id lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerView rvPaidPackage;

  /**
   * EasyButton class from an outside library; the checked cast in bind needs the view under
   * tv_confirm to be this type.
   */
  @NonNull
  public final EasyButton tvConfirm;

  @NonNull
  public final TextView tvDataType;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so any widget class the layout places under this id passes the lookup.
   */
  @NonNull
  public final View view;

  public DialogPaidPackageBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull ImageView imgClose, @NonNull LinearLayout llPaidInfo, @NonNull LinearLayout llRoot,
      @NonNull RecyclerView rvPaidPackage, @NonNull EasyButton tvConfirm,
      @NonNull TextView tvDataType, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull TextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.imgClose = imgClose;
    this.llPaidInfo = llPaidInfo;
    this.llRoot = llRoot;
    this.rvPaidPackage = rvPaidPackage;
    this.tvConfirm = tvConfirm;
    this.tvDataType = tvDataType;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaidPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaidPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the dialog root itself; attachment is done
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_paid_package, parent, false);
    if (attachToParent) {
      // parent is touched only when attachToParent is true, so a null parent is allowed only with
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaidPackageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that was not found.
    // For example, with avatarView and img_close found but ll_paid_info missing, id equals
    // R.id.ll_paid_info.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ll_paid_info;
      LinearLayout llPaidInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPaidInfo == null) {
        break missingId;
      }

      // Not a lookup and not null-checked: the root is cast straight to LinearLayout. This runs
      // before the later lookups, so a wrong root type throws ClassCastException before any
      // missing-view error for rv_paid_package or the ids after it.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.rv_paid_package;
      RecyclerView rvPaidPackage = ViewBindings.findChildViewById(rootView, id);
      if (rvPaidPackage == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      EasyButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_data_type;
      TextView tvDataType = ViewBindings.findChildViewById(rootView, id);
      if (tvDataType == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for the private field
      // and is the same object passed as llRoot.
      return new DialogPaidPackageBinding((LinearLayout) rootView, avatarView, imgClose, llPaidInfo,
          llRoot, rvPaidPackage, tvConfirm, tvDataType, tvDesc, tvName, tvTitle, view);
    }
    // Converts the failing id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by name through NullChecks.throwNpe instead of returning a partial
    // binding.
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
