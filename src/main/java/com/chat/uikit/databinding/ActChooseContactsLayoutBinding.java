/*
 * Gives typed access to the views of act_choose_contacts_layout: two recycler views plus the quick
 * side bar and its tips view, all children of a LinearLayout root. inflate creates the tree and
 * hands it to bind. bind resolves the four children by ID in a fixed order and stops at the first
 * one it cannot find.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActChooseContactsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickSideBarTipsView quickSideBarTipsView;

  @NonNull
  public final QuickSideBarView quickSideBarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView selectUserRecyclerView;

  public ActChooseContactsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull QuickSideBarTipsView quickSideBarTipsView,
      @NonNull QuickSideBarView quickSideBarView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView selectUserRecyclerView) {
    this.rootView = rootView;
    this.quickSideBarTipsView = quickSideBarTipsView;
    this.quickSideBarView = quickSideBarView;
    this.recyclerView = recyclerView;
    this.selectUserRecyclerView = selectUserRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChooseContactsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChooseContactsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's root itself; when
    // attachToParent is true the root is added to parent afterwards, and bind works on the same
    // root either way.
    View root = inflater.inflate(R.layout.act_choose_contacts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChooseContactsLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it still names the view whose lookup
    // returned null.
    int id;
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

      id = R.id.selectUserRecyclerView;
      RecyclerView selectUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectUserRecyclerView == null) {
        break missingId;
      }

      return new ActChooseContactsLayoutBinding((LinearLayout) rootView, quickSideBarTipsView,
          quickSideBarView, recyclerView, selectUserRecyclerView);
    }
    // For instance, with selectUserRecyclerView absent the first three lookups succeed, id is left
    // at R.id.selectUserRecyclerView, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
