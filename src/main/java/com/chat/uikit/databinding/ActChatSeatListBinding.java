/*
 * Holds the root LinearLayout of act_chat_seat_list and five parts under it: a RecyclerView, the
 * SmartRefreshLayout, a SpinKitView, and two included layouts held as their own EmptyLayoutBinding
 * and WkTitleBarLayoutBinding. inflate builds the tree and calls bind. bind resolves each id in
 * field order and creates the object only if all five are found; otherwise it reports the first
 * missing id by its resource name. Through the two nested bindings, callers reach the views inside
 * the included layouts.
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

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.databinding.WkTitleBarLayoutBinding;
import com.chat.uikit.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActChatSeatListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final WkTitleBarLayoutBinding titleBar;

  /**
   * The included layouts arrive here already wrapped in their bindings, so the constructor never
   * handles their raw views.
   */
  public ActChatSeatListBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyLayoutBinding layoutEmpty, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SpinKitView spinKit,
      @NonNull WkTitleBarLayoutBinding titleBar) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChatSeatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChatSeatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's LayoutParams, and the view is attached
    // afterwards, so the value returned is always the inflated root.
    View root = inflater.inflate(R.layout.act_chat_seat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChatSeatListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.layoutEmpty;
      // The included layout is found as a plain View, since only its root id is known here;
      // EmptyLayoutBinding.bind then resolves the views inside it.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the included layout is reported by
      // that bind before recyclerView or any later id is checked.
      EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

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

      // The resource id is spin_kit while the field is spinKit, so a message about this view shows
      // spin_kit.
      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      WkTitleBarLayoutBinding binding_titleBar = WkTitleBarLayoutBinding.bind(titleBar);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActChatSeatListBinding((LinearLayout) rootView, binding_layoutEmpty, recyclerView,
          refreshLayout, spinKit, binding_titleBar);
    }
    // For example, if only refreshLayout is absent, the message ends in id/refreshLayout, because
    // the break came right after that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
