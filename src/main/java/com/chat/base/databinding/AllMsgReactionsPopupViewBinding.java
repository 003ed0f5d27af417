/*
 * Inflates the all_msg_reactions_popup_view layout and holds typed references to its root
 * LinearLayout, a RecyclerView and a ViewPager2 beneath it. Both inflate overloads end in bind.
 * bind casts the root and looks up the two children by id. If a lookup fails, it builds a "Missing
 * required view" message from that id's resource name and passes it to NullChecks.failNull.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class AllMsgReactionsPopupViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView topRecyclerView;

  @NonNull
  public final ViewPager2 viewPage;

  private AllMsgReactionsPopupViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView topRecyclerView,
      @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    // contentLayout is the same object as rootView, taken from the root cast in bind, so both
    // fields act on one view.
    this.contentLayout = contentLayout;
    this.topRecyclerView = topRecyclerView;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllMsgReactionsPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllMsgReactionsPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only to build the root's layout params,
    // and the view is attached separately below.
    View root = inflater.inflate(R.layout.all_msg_reactions_popup_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllMsgReactionsPopupViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // The root must itself be a LinearLayout, or this cast throws before any child lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.topRecyclerView;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      return new AllMsgReactionsPopupViewBinding((LinearLayout) rootView, contentLayout,
          topRecyclerView, viewPage);
    }
    // id still holds the last value assigned before the break, for example R.id.viewPage when
    // topRecyclerView was found but viewPage was not.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
