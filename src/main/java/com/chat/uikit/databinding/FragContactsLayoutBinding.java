/*
 * Binds the contacts fragment layout's views to typed final fields: a RecyclerView inside a
 * SmartRefreshLayout, a QuickSideBarView with its tips view, and three more views. Callers inflate
 * through either inflate overload or wrap an existing view with bind. bind requires all seven ids
 * to resolve in the listed order. If one is missing, no binding is built and the first missing
 * id's resource name goes to NullChecks.failNull.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class FragContactsLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; a LinearLayout because bind casts the given root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickSideBarTipsView quickSideBarTipsView;

  @NonNull
  public final QuickSideBarView quickSideBarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatImageView rightIv;

  @NonNull
  public final LinearLayout searchIv;

  @NonNull
  public final TextView textView;

  /**
   * Assigns the views exactly as passed; nothing here checks for null, so callers other than bind
   * must supply found views themselves.
   */
  public FragContactsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull QuickSideBarTipsView quickSideBarTipsView,
      @NonNull QuickSideBarView quickSideBarView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatImageView rightIv,
      @NonNull LinearLayout searchIv, @NonNull TextView textView) {
    this.rootView = rootView;
    this.quickSideBarTipsView = quickSideBarTipsView;
    this.quickSideBarView = quickSideBarView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightIv = rightIv;
    this.searchIv = searchIv;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragContactsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragContactsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the result is the inflated root; attaching happens only in
    // the next step, and it needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.frag_contacts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragContactsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // Each break leaves id holding the failed lookup. For example, with only rightIv missing, the
    // first four lookups succeed, id stays R.id.rightIv, and searchIv and textView are never
    // searched.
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

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightIv;
      AppCompatImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.searchIv;
      // findChildViewById returns whatever type the assignment asks for, so a view with this id
      // that is not a LinearLayout fails with a ClassCastException rather than a null.
      LinearLayout searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragContactsLayoutBinding((LinearLayout) rootView, quickSideBarTipsView,
          quickSideBarView, recyclerView, refreshLayout, rightIv, searchIv, textView);
    }
    // Resolves the failing id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    // Only runs when NullChecks.failNull returns, and then the caller gets null.
    return null;
  }
}
