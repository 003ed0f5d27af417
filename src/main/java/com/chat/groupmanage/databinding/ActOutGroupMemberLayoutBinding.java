/*
 * Wraps the act_out_group_member_layout view tree, a LinearLayout root whose one required child is
 * a RecyclerView. The inflate overloads and bind share one path: inflate the layout, optionally
 * attach it, then let bind find the child and build the binding.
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

public final class ActOutGroupMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by bind under R.id.recyclerView. It is final, so it always refers to the view present at
   * binding time.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public ActOutGroupMemberLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ActOutGroupMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and attached afterwards through addView, which
   * needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActOutGroupMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_out_group_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActOutGroupMemberLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActOutGroupMemberLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    // Runs only when the recyclerView lookup returns null, with id still set to R.id.recyclerView.
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
