/*
 * Gives typed access to the views of the item_selectcity_header layout: a nested RecyclerView and
 * a header TextView under a ConstraintLayout root. The inflate overloads build the tree and pass
 * its root to bind, which finds both views by id and wraps them. If either is absent, bind reports
 * the first missing id.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemSelectcityHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView headerRecyclerView;

  @NonNull
  public final TextView tvHeader;

  public ItemSelectcityHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView headerRecyclerView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.headerRecyclerView = headerRecyclerView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectcityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectcityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the item rather than parent; attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_selectcity_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectcityHeaderBinding bind(@NonNull View rootView) {
    int id;
    // headerRecyclerView is checked before tvHeader, so a tree missing both reports
    // headerRecyclerView; a break leaves id at the missing view's id.
    missingId: {
      id = R.id.headerRecyclerView;
      RecyclerView headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than giving the missing-id message.
      return new ItemSelectcityHeaderBinding((ConstraintLayout) rootView, headerRecyclerView,
          tvHeader);
    }
    // Example: tvHeader absent leaves id at R.id.tvHeader, and getResourceName gives a name of the
    // form package:id/tvHeader.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
