/*
 * Binds the act_search_joined_groups_layout layout, exposing eight child views as final fields.
 * These are a TextView, a SmartRefreshLayout, the RecyclerView rvGroupList, two
 * AppCompatImageViews, an AppCompatEditText, a LinearLayout and a SpinKitView. inflate creates the
 * tree and passes its root to bind, which checks each id in turn. The binding is built only when
 * all of them are found; otherwise bind reports the first missing id through NullChecks.fail, and
 * the root must be a LinearLayout for its cast.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActSearchJoinedGroupsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final AppCompatImageView searchIv;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final SpinKitView spinKit;

  public ActSearchJoinedGroupsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvGroupList, @NonNull AppCompatImageView searchCloseImg,
      @NonNull AppCompatEditText searchEt, @NonNull AppCompatImageView searchIv,
      @NonNull LinearLayout searchLayout, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.refreshLayout = refreshLayout;
    this.rvGroupList = rvGroupList;
    this.searchCloseImg = searchCloseImg;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.searchLayout = searchLayout;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSearchJoinedGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSearchJoinedGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only provides layout params, and attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.act_search_joined_groups_layout, parent, false);
    // Reached only when attachToParent is true, and then parent must not be null, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSearchJoinedGroupsLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The layout ids use underscores, rv_group_list here and spin_kit below, while the fields
      // use camel case; these lookups follow the layout's id names.
      id = R.id.rv_group_list;
      RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.searchCloseImg;
      AppCompatImageView searchCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseImg == null) {
        break missingId;
      }

      id = R.id.searchEt;
      AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchIv;
      AppCompatImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new ActSearchJoinedGroupsLayoutBinding((LinearLayout) rootView, cancelTv,
          refreshLayout, rvGroupList, searchCloseImg, searchEt, searchIv, searchLayout, spinKit);
    }
    // id keeps the value of the lookup that broke out, for example R.id.searchEt if that view were
    // the first absent one, and getResourceName turns it into the package:type/entry name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
