/*
 * Wraps the act_group_black_list_layout view tree: a LinearLayout root holding one required
 * RecyclerView. Inflation always goes through bind, which returns a binding only once that
 * RecyclerView is found among the root's descendants.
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

import wkim.co.NullChecks;

public final class ActGroupBlackListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActGroupBlackListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and is returned detached.
   */
  @NonNull
  public static ActGroupBlackListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ActGroupBlackListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_group_black_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, but it must be a LinearLayout for the cast in the
   * constructor call to succeed.
   */
  @NonNull
  public static ActGroupBlackListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActGroupBlackListLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    // Reached only when recyclerView is absent, so id still holds R.id.recyclerView.
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
