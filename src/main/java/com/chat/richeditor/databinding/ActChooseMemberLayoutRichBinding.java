/*
 * Binds the views of the member-choosing layout: a LinearLayout root holding a RecyclerView, a
 * SmartRefreshLayout, a search text field and a search icon. Callers either inflate the layout
 * through one of the inflate overloads or hand an already inflated root to bind. Both paths end in
 * bind, which looks up each required child by id and builds the binding only when all four are
 * found.
 */
package com.chat.richeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.richeditor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActChooseMemberLayoutRichBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatEditText searchET;

  @NonNull
  public final AppCompatImageView searchIv;

  public ActChooseMemberLayoutRichBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppCompatEditText searchET, @NonNull AppCompatImageView searchIv) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchET = searchET;
    this.searchIv = searchIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChooseMemberLayoutRichBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChooseMemberLayoutRichBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params can be generated from it, but attaching is always done
    // by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_choose_member_layout_rich, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChooseMemberLayoutRichBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order and stop at the first null, so later views are never searched;
    // with searchET absent, searchIv is not looked up and the message names searchET.
    missingId: {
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

      id = R.id.searchET;
      AppCompatEditText searchET = ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      id = R.id.searchIv;
      AppCompatImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActChooseMemberLayoutRichBinding((LinearLayout) rootView, recyclerView,
          refreshLayout, searchET, searchIv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
