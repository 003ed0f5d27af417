/*
 * Binds the item_circle_forbidden layout, whose root ConstraintLayout also serves as
 * clCircleNotify, to typed references for the views inside it. bind resolves the six child ids in
 * a fixed order and constructs the holder only when all are present; otherwise it names the first
 * missing id. Since rootView and clCircleNotify hold the same object, getRoot and that field can
 * be used interchangeably.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

/**
 * 圈子
 */
public final class ItemCircleForbiddenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind sets this to the same object as rootView rather than finding it by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clCircleNotify;

  @NonNull
  public final ImageView imgCircleNotify;

  @NonNull
  public final ImageView imgCircleTips;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llFavoriteTips;

  @NonNull
  public final TextView tvCircleName;

  @NonNull
  public final TextView tvNoPublish;

  @NonNull
  public final TextView tvNoView;

  public ItemCircleForbiddenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCircleNotify, @NonNull ImageView imgCircleNotify,
      @NonNull ImageView imgCircleTips, @NonNull LinearLayout llClose,
      @NonNull LinearLayout llFavoriteTips, @NonNull TextView tvCircleName,
      @NonNull TextView tvNoPublish, @NonNull TextView tvNoView) {
    this.rootView = rootView;
    this.clCircleNotify = clCircleNotify;
    this.imgCircleNotify = imgCircleNotify;
    this.imgCircleTips = imgCircleTips;
    this.llClose = llClose;
    this.llFavoriteTips = llFavoriteTips;
    this.tvCircleName = tvCircleName;
    this.tvNoPublish = tvNoPublish;
    this.tvNoView = tvNoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleForbiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircleForbiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated View is the layout root because attachToRoot is false. bind relies on that to
    // treat it as clCircleNotify.
    View root = inflater.inflate(R.layout.item_circle_forbidden, parent, false);
    // Needs a non-null parent when true, since addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircleForbiddenBinding bind(@NonNull View rootView) {
    int id;
    // A missing view exits this block with id set to that view's resource id, so only the first
    // gap is reported.
    missingId: {
      // The root layout itself is the clCircleNotify view.
      ConstraintLayout clCircleNotify = (ConstraintLayout) rootView;

      // The root cast above happens before this first lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException before any id is checked.
      id = R.id.img_circle_notify;
      // findChildViewById looks below the root, so none of these six ids can match the root
      // itself.
      ImageView imgCircleNotify = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleNotify == null) {
        break missingId;
      }

      id = R.id.img_circle_tips;
      ImageView imgCircleTips = ViewBindings.findChildViewById(rootView, id);
      if (imgCircleTips == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_favorite_tips;
      LinearLayout llFavoriteTips = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteTips == null) {
        break missingId;
      }

      id = R.id.tv_circle_name;
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      // Example: if tv_no_publish is absent, five lookups have already succeeded, id equals
      // R.id.tv_no_publish at the break, and tv_no_view is never searched.
      id = R.id.tv_no_publish;
      TextView tvNoPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPublish == null) {
        break missingId;
      }

      id = R.id.tv_no_view;
      TextView tvNoView = ViewBindings.findChildViewById(rootView, id);
      if (tvNoView == null) {
        break missingId;
      }

      return new ItemCircleForbiddenBinding((ConstraintLayout) rootView, clCircleNotify,
          imgCircleNotify, imgCircleTips, llClose, llFavoriteTips, tvCircleName, tvNoPublish,
          tvNoView);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
