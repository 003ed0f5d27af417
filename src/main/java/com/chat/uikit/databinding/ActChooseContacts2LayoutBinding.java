/*
 * Holds typed references to the views of the act_choose_contacts_2_layout resource: a title bar, a
 * search row made of an edit text and two image views, two recycler views, and the quick side bar
 * with its tips view. inflate builds the view tree from the layout and passes it to bind. bind
 * looks up each child by ID and constructs the binding only once all eight are found. The root is
 * kept privately and exposed through getRoot, while the children are public final fields set once
 * in the constructor.
 */
package com.chat.uikit.databinding;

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

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActChooseContacts2LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickSideBarTipsView quickSideBarTipsView;

  @NonNull
  public final QuickSideBarView quickSideBarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView searchCloseImg;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final AppCompatImageView searchIv;

  @NonNull
  public final RecyclerView selectUserRecyclerView;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActChooseContacts2LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull QuickSideBarTipsView quickSideBarTipsView,
      @NonNull QuickSideBarView quickSideBarView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView searchCloseImg, @NonNull AppCompatEditText searchEt,
      @NonNull AppCompatImageView searchIv, @NonNull RecyclerView selectUserRecyclerView,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.quickSideBarTipsView = quickSideBarTipsView;
    this.quickSideBarView = quickSideBarView;
    this.recyclerView = recyclerView;
    this.searchCloseImg = searchCloseImg;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.selectUserRecyclerView = selectUserRecyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChooseContacts2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChooseContacts2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater: passing false makes inflate return the
    // layout's own root rather than the parent, which bind needs, while parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.act_choose_contacts_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChooseContacts2LayoutBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, so after a failed lookup leaves the block it
    // names the view that was missing.
    int id;
    // Lookups run in the order listed, and the first absent view breaks out and skips the rest, so
    // only one missing ID is reported even if several are absent.
    missingId: {
      id = R.id.quickSideBarTipsView;
      QuickSideBarTipsView quickSideBarTipsView = ViewBindings.findChildViewById(rootView, id);
      if (quickSideBarTipsView == null) {
        break missingId;
      }

      id = R.id.quickSideBarView;
      QuickSideBarView quickSideBarView = ViewBindings.findChildViewById(rootView, id);
      if (quickSideBarView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.selectUserRecyclerView;
      RecyclerView selectUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectUserRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootView must be a LinearLayout, as the
      // cast requires.
      return new ActChooseContacts2LayoutBinding((LinearLayout) rootView, quickSideBarTipsView,
          quickSideBarView, recyclerView, searchCloseImg, searchEt, searchIv, selectUserRecyclerView,
          titleBar);
    }
    // For example, if searchEt is absent, id still equals R.id.searchEt, and that resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
