/*
 * Holds typed references to the views of the activity_search_more layout so callers can use fields
 * instead of repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which pass the new tree to bind, or calls bind on a tree it already has. bind finds
 * all nine child views by ID and builds the binding only when every one is present. Otherwise it
 * reports the first ID it could not find. The root must be a LinearLayout, because bind casts it
 * to that type.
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
import com.drake.statelayout.StateLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivitySearchMoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final RecyclerView moreRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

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

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Only stores the given references and does no lookup or null check, so each field holds exactly
   * what the caller passed.
   */
  public ActivitySearchMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull RecyclerView moreRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppCompatImageView searchCloseImg, @NonNull AppCompatEditText searchEt,
      @NonNull AppCompatImageView searchIv, @NonNull LinearLayout searchLayout,
      @NonNull SpinKitView spinKit, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.moreRecyclerView = moreRecyclerView;
    this.refreshLayout = refreshLayout;
    this.searchCloseImg = searchCloseImg;
    this.searchEt = searchEt;
    this.searchIv = searchIv;
    this.searchLayout = searchLayout;
    this.spinKit = spinKit;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout params for the root.
    // Attaching is left to the addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_search_more, parent, false);
    if (attachToParent) {
      // parent is used without a null check, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // Any break leaves this block before the return and drops into the error path, with id still
    // holding the ID just tried. Ending the block normally means all nine views were found.
    missingId: {
      id = R.id.cancelTv;
      // findChildViewById searches all descendants of rootView, not only its direct children.
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.moreRecyclerView;
      RecyclerView moreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moreRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new ActivitySearchMoreBinding((LinearLayout) rootView, cancelTv, moreRecyclerView,
          refreshLayout, searchCloseImg, searchEt, searchIv, searchLayout, spinKit, stateLayout);
    }
    // For example, if cancelTv through searchCloseImg are found but searchEt is not, id still
    // holds R.id.searchEt and getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Reached only if the call above returns normally.
    return null;
  }
}
