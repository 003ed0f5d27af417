/*
 * Binds the dialog_vipright layout: a LinearLayout root holding a BannerViewPager and a TextView.
 * bind looks up both by id and builds the binding, or reports whichever id is missing first.
 */
package com.chat.wkvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wkvip.R;
import com.zhpan.bannerview.BannerViewPager;

import wkim.co.NullChecks;

public final class DialogViprightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final TextView tvOpenVip;

  public DialogViprightBinding(@NonNull LinearLayout rootView, @NonNull BannerViewPager banner,
      @NonNull TextView tvOpenVip) {
    this.rootView = rootView;
    this.banner = banner;
    this.tvOpenVip = tvOpenVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViprightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only supplies layout parameters. With
    // attachToParent true, the root is added after inflation and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_vipright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViprightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViprightBinding bind(@NonNull View rootView) {
    int id;
    // banner is checked before tv_open_vip, so if both are missing the message names banner.
    missingId: {
      id = R.id.banner;
      BannerViewPager banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tv_open_vip;
      TextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      // Casting to LinearLayout after the lookups means a root of a different type throws a
      // ClassCastException here, not the missing-view error.
      return new DialogViprightBinding((LinearLayout) rootView, banner, tvOpenVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
