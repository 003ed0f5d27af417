/*
 * Wraps the common_used_emoji_header_layout view tree, pairing its LinearLayout root with the
 * single RecyclerView inside it. The inflate overloads create the tree and delegate to bind, which
 * requires that RecyclerView to exist before building the binding. Callers then reach the list
 * through the public recyclerView field.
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

import com.chat.base.R;

import wkim.co.NullChecks;

public final class CommonUsedEmojiHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private CommonUsedEmojiHeaderLayoutBinding(@NonNull LinearLayout rootView,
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
  public static CommonUsedEmojiHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonUsedEmojiHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachToParent decides separately
    // whether addView is called.
    View root = inflater.inflate(R.layout.common_used_emoji_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonUsedEmojiHeaderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CommonUsedEmojiHeaderLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    // With a single lookup, id can only hold R.id.recyclerView at this point, so the message
    // always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
