/*
 * Wraps the view tree of the act_choose_member_layout layout, holding its LinearLayout root and
 * three required children: recyclerView, refreshLayout and selectUserRecyclerView. Both inflate
 * overloads end in bind, which searches the root's descendants for each child id in turn and
 * builds an instance only when every one is found. The fields are final and set once by the
 * constructor, so a binding always refers to the views it was built with.
 */
package com.chat.groupmanage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.groupmanage.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActChooseMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Its id is distinct from recyclerView's, so this is a second list inside the same layout.
   */
  @NonNull
  public final RecyclerView selectUserRecyclerView;

  public ActChooseMemberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView selectUserRecyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.selectUserRecyclerView = selectUserRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChooseMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the parent only supplies layout params, then attaches
   * by hand. attachToParent true needs a non-null parent, or the addView call throws a
   * NullPointerException.
   */
  @NonNull
  public static ActChooseMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_choose_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since the constructor call casts it. Lookups follow field
   * order, so if refreshLayout and selectUserRecyclerView are both absent, the message names
   * refreshLayout.
   */
  @NonNull
  public static ActChooseMemberLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds that view's id.
    int id;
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

      id = R.id.selectUserRecyclerView;
      RecyclerView selectUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectUserRecyclerView == null) {
        break missingId;
      }

      return new ActChooseMemberLayoutBinding((LinearLayout) rootView, recyclerView, refreshLayout,
          selectUserRecyclerView);
    }
    // getResourceName yields the package:type/entry form, for example package:id/refreshLayout
    // when that view is missing.
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
