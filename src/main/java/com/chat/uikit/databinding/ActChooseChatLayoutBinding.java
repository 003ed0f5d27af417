/*
 * Holds the root LinearLayout of act_choose_chat_layout and three children: a RecyclerView, an
 * AppCompatEditText and a LinearLayout. inflate builds the tree and passes it to bind. bind finds
 * the ids in order and either creates the object or reports the first id that is missing.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActChooseChatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final LinearLayout searchLayout;

  /**
   * The references are stored as given; only bind checks that they exist.
   */
  public ActChooseChatLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatEditText searchEt,
      @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChooseChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChooseChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent just for the root's LayoutParams and return the
    // inflated root, which bind needs; attaching happens only when asked.
    View root = inflater.inflate(R.layout.act_choose_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChooseChatLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The order is recyclerView, searchEt, searchLayout, so if several are missing the earliest
      // one in this order is the one reported.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEt;
      AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActChooseChatLayoutBinding((LinearLayout) rootView, recyclerView, searchEt,
          searchLayout);
    }
    // For example, with searchEt missing, id still holds R.id.searchEt and the message ends in
    // id/searchEt.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
