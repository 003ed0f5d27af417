/*
 * Binds the item_search_more_layout row. inflate builds the view tree from that layout and hands
 * it to bind, which looks up an image child and a text child by ID and wraps them, with the
 * LinearLayout root, in a holder whose fields are final. Callers may also call bind directly on a
 * tree already inflated from the same layout.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemSearchMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannedimg;

  @NonNull
  public final TextView moreTv;

  public ItemSearchMoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannedimg,
      @NonNull TextView moreTv) {
    this.rootView = rootView;
    this.bannedimg = bannedimg;
    this.moreTv = moreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it. Attaching
    // is done by hand below, so when attachToParent is true a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_search_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // child not found. The checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.bannedimg;
      ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
      if (bannedimg == null) {
        break missingId;
      }

      id = R.id.moreTv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      return new ItemSearchMoreLayoutBinding((LinearLayout) rootView, bannedimg, moreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
