/*
 * Wraps the item_no_data_layout resource and exposes its root LinearLayout and its single required
 * TextView. inflate builds the view tree and hands it to bind. bind succeeds only when a child
 * with id noDataTv exists; otherwise it passes that id's resource name to NullChecks.throwNpe.
 */
package com.chat.favorite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.favorite.R;

import wkim.co.NullChecks;

public final class ItemNoDataLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noDataTv;

  public ItemNoDataLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView noDataTv) {
    this.rootView = rootView;
    this.noDataTv = noDataTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attachToRoot, so parent only supplies layout parameters; with
    // attachToParent true the root is added to parent here, and parent must not be null.
    View root = inflater.inflate(R.layout.item_no_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoDataLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.noDataTv;
      TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv == null) {
        break missingId;
      }

      // This cast holds only when the root of the bound tree is a LinearLayout.
      return new ItemNoDataLayoutBinding((LinearLayout) rootView, noDataTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
