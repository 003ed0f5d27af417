/*
 * Binds act_common_list_layout_white, whose LinearLayout root holds a single recycler view. Both
 * inflate overloads end in bind, which finds that recycler view by ID and stores it with the root,
 * or reports its ID as missing.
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

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActCommonListLayoutWhiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActCommonListLayoutWhiteBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCommonListLayoutWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCommonListLayoutWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it hands back the layout's root; attaching to parent, if
    // requested, happens right after.
    View root = inflater.inflate(R.layout.act_common_list_layout_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCommonListLayoutWhiteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, as the cast shows.
      return new ActCommonListLayoutWhiteBinding((LinearLayout) rootView, recyclerView);
    }
    // Only R.id.recyclerView can reach here, and its resource name is what gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
