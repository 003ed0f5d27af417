/*
 * Holds typed references to the views of the act_my_info_layout layout, so callers read them as
 * fields instead of looking each one up by id. Both inflate overloads inflate the layout and pass
 * its root to bind. bind finds fourteen child views by id in a fixed order and builds the binding
 * only if every one of them exists. Otherwise it reports the first missing id through
 * NullChecks.fail. The root must be a LinearLayout because bind casts it to that type, and all
 * fields are final, so one binding stays tied to one inflated tree.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActMyInfoLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated tree; getRoot hands it back, and bind fills it by casting the view it
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final TextView idLeftTv;

  @NonNull
  public final AppCompatImageView identityIv;

  @NonNull
  public final LinearLayout identityLayout;

  @NonNull
  public final TextView identityTv;

  @NonNull
  public final LinearLayout llPersonalSignature;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout qrLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout sexLayout;

  @NonNull
  public final TextView sexTv;

  @NonNull
  public final TextView tvPersonalSignature;

  public ActMyInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull LinearLayout headLayout, @NonNull TextView idLeftTv,
      @NonNull AppCompatImageView identityIv, @NonNull LinearLayout identityLayout,
      @NonNull TextView identityTv, @NonNull LinearLayout llPersonalSignature,
      @NonNull LinearLayout nameLayout, @NonNull TextView nameTv, @NonNull LinearLayout qrLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout sexLayout,
      @NonNull TextView sexTv, @NonNull TextView tvPersonalSignature) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.headLayout = headLayout;
    this.idLeftTv = idLeftTv;
    this.identityIv = identityIv;
    this.identityLayout = identityLayout;
    this.identityTv = identityTv;
    this.llPersonalSignature = llPersonalSignature;
    this.nameLayout = nameLayout;
    this.nameTv = nameTv;
    this.qrLayout = qrLayout;
    this.refreshLayout = refreshLayout;
    this.sexLayout = sexLayout;
    this.sexTv = sexTv;
    this.tvPersonalSignature = tvPersonalSignature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActMyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater uses parent only to build the root's layout
    // params, and attaching is done separately just below.
    View root = inflater.inflate(R.layout.act_my_info_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids; ViewBindings.findChildViewById searches the
   * root's descendants rather than the root itself.
   */
  @NonNull
  public static ActMyInfoLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The label and the String local declared after the block share a name legally, because Java
    // keeps statement labels apart from variable names.
    missingId: {
      // Lookup order decides which id is reported: if both nameTv and sexTv were absent, the break
      // at nameTv comes first, so the message names nameTv.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.headLayout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.idLeftTv;
      TextView idLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (idLeftTv == null) {
        break missingId;
      }

      id = R.id.identityIv;
      AppCompatImageView identityIv = ViewBindings.findChildViewById(rootView, id);
      if (identityIv == null) {
        break missingId;
      }

      id = R.id.identityLayout;
      LinearLayout identityLayout = ViewBindings.findChildViewById(rootView, id);
      if (identityLayout == null) {
        break missingId;
      }

      id = R.id.identityTv;
      TextView identityTv = ViewBindings.findChildViewById(rootView, id);
      if (identityTv == null) {
        break missingId;
      }

      id = R.id.llPersonalSignature;
      LinearLayout llPersonalSignature = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalSignature == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.qrLayout;
      LinearLayout qrLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sexLayout;
      LinearLayout sexLayout = ViewBindings.findChildViewById(rootView, id);
      if (sexLayout == null) {
        break missingId;
      }

      id = R.id.sexTv;
      TextView sexTv = ViewBindings.findChildViewById(rootView, id);
      if (sexTv == null) {
        break missingId;
      }

      id = R.id.tvPersonalSignature;
      TextView tvPersonalSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalSignature == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the view passed in is not a LinearLayout.
      return new ActMyInfoLayoutBinding((LinearLayout) rootView, avatarView, headLayout, idLeftTv,
          identityIv, identityLayout, identityTv, llPersonalSignature, nameLayout, nameTv, qrLayout,
          refreshLayout, sexLayout, sexTv, tvPersonalSignature);
    }
    // id still holds the value from the lookup that failed; getResourceName turns it into the
    // package:type/entry form for the message, and throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
