/*
 * Wraps the view tree of the act_forbidden_witch_group_member_layout layout, holding its
 * LinearLayout root and one required RecyclerView. Both inflate overloads end in bind, which looks
 * up the recyclerView id beneath the root and builds the binding only if that view is found.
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

public final class ActForbiddenWitchGroupMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActForbiddenWitchGroupMemberLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ActForbiddenWitchGroupMemberLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params, and attaching happens in the addView
   * call. That call needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActForbiddenWitchGroupMemberLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_forbidden_witch_group_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single child, the only lookup failure is a missing recyclerView. The cast also requires
   * rootView to be a LinearLayout.
   */
  @NonNull
  public static ActForbiddenWitchGroupMemberLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActForbiddenWitchGroupMemberLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    // The message ends with the resource name of R.id.recyclerView, in package:id/recyclerView
    // form.
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
