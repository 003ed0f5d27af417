/*
 * Binds a layout made of a LinearLayout root and one RecyclerView. inflate turns the layout
 * resource into views and hands the root to bind, which either finds the list or reports its id as
 * missing.
 */
package com.chat.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.sticker.R;

import wkim.co.NullChecks;

public final class ActMyStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActMyStickerLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ActMyStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container's layout parameters are applied to the root while
    // inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMyStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_my_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMyStickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // so the RecyclerView cannot be the layout's root.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails at this cast.
      return new ActMyStickerLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
