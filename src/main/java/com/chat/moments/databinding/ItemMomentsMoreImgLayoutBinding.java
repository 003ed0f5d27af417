/*
 * Binds the item_moments_more_img_layout resource, whose LinearLayout root holds a single
 * RecyclerView child named imgRecyclerView. Both inflate overloads build the tree and pass it to
 * bind. bind looks up that child by id and reports its resource name through NullChecks.fail when
 * it is absent.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemMomentsMoreImgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imgRecyclerView;

  public ItemMomentsMoreImgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView imgRecyclerView) {
    this.rootView = rootView;
    this.imgRecyclerView = imgRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsMoreImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_moments_more_img_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsMoreImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentsMoreImgLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    // With a single lookup, the only id this block can report is R.id.imgRecyclerView.
    missingId: {
      id = R.id.imgRecyclerView;
      RecyclerView imgRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imgRecyclerView == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout itself.
      return new ItemMomentsMoreImgLayoutBinding((LinearLayout) rootView, imgRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
