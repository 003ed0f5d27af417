/*
 * Binds the views of the circle member-remove layout to typed fields. These are a search box and
 * its container, a member list inside a refresh layout, a spinner, a title bar, an invite text
 * view and an included empty-state layout. inflate builds the tree from
 * R.layout.activity_circle_member_remove and gives the root to bind. bind looks up each ID in
 * order. The empty-state view is the one case stored as a nested binding rather than as a raw
 * view.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityCircleMemberRemoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * Holds a nested binding for the included empty layout, not the View itself, so callers reach
   * that layout's parts through this object.
   */
  @NonNull
  public final EmptyLayoutBinding layoutEmpty;

  @NonNull
  public final TextView llInviteMember;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Takes the nested binding already built for the empty layout; bind creates it before calling
   * this constructor.
   */
  public ActivityCircleMemberRemoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull EmptyLayoutBinding layoutEmpty,
      @NonNull TextView llInviteMember, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.layoutEmpty = layoutEmpty;
    this.llInviteMember = llInviteMember;
    this.llSearch = llSearch;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleMemberRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_circle_member_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleMemberRemoveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out with id naming that view. For example, a missing
    // llSearch reports R.id.llSearch even when later views such as recyclerView are also absent,
    // because those are never checked.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // Found as a plain View first, so the null check applies to the include's root before any
      // nested binding is attempted.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Binding the included layout happens here, before the remaining lookups, so the views
      // inside it are resolved before llInviteMember is checked.
      EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

      id = R.id.llInviteMember;
      TextView llInviteMember = ViewBindings.findChildViewById(rootView, id);
      if (llInviteMember == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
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

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The nested binding, not the raw layoutEmpty view, is what goes into the constructor; the
      // root cast requires a ConstraintLayout at the top of the layout.
      return new ActivityCircleMemberRemoveBinding((ConstraintLayout) rootView, etSearch,
          binding_layoutEmpty, llInviteMember, llSearch, recyclerView, refreshLayout, spinKit,
          titleBar);
    }
    // Runs only after a break from the labeled block, with id left at the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityCircleMemberRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root without layout params.
    return inflate(inflater, null, false);
  }
}
