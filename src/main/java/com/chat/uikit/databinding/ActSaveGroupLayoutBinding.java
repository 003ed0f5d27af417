/*
 * Binds the act_save_group_layout layout so its five child views can be reached as typed final
 * fields: a TextView, a RecyclerView, a SmartRefreshLayout, a LinearLayout under the id searchIv
 * and a SpinKitView. inflate creates the tree and hands its root to bind. bind looks the views up
 * in a fixed order and builds the binding only when all of them exist, otherwise it reports the
 * first missing id through NullChecks.fail.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActSaveGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nodataTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout searchIv;

  @NonNull
  public final SpinKitView spinKit;

  /**
   * Stores the views unchecked; only bind verifies that each one was found before calling this.
   */
  public ActSaveGroupLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView nodataTv,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout searchIv, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.nodataTv = nodataTv;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchIv = searchIv;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSaveGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSaveGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params here and attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.act_save_group_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSaveGroupLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.nodataTv;
      TextView nodataTv = ViewBindings.findChildViewById(rootView, id);
      if (nodataTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchIv;
      LinearLayout searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      // The id is spelled spin_kit while the field is spinKit, so this lookup follows the layout's
      // id name and not the field name.
      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, or ClassCastException is
      // thrown.
      return new ActSaveGroupLayoutBinding((LinearLayout) rootView, nodataTv, recyclerView,
          refreshLayout, searchIv, spinKit);
    }
    // id still names the lookup that broke out, for example R.id.searchIv if that view were the
    // first absent one, and getResourceName turns it into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
