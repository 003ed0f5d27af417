/*
 * Binds the item_moments_title_layout resource: five child views, an AvatarView, three TextViews
 * and a LinearLayout, under a LinearLayout root. Both inflate overloads build the tree and pass it
 * to bind. bind resolves the children in a fixed order and builds the binding only when all five
 * are present. Otherwise it reports the first missing id by resource name through NullChecks.fail,
 * and the final fields keep the references fixed after construction.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemMomentsTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView contentStatusTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout llSvgLayout;

  @NonNull
  public final TextView publisherNameTv;

  /**
   * Assigns the views with no checks; bind is the path that resolves them all from one root.
   */
  public ItemMomentsTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull TextView contentStatusTv,
      @NonNull TextView contentTv, @NonNull LinearLayout llSvgLayout,
      @NonNull TextView publisherNameTv) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contentStatusTv = contentStatusTv;
    this.contentTv = contentTv;
    this.llSvgLayout = llSvgLayout;
    this.publisherNameTv = publisherNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the view is added only by the step below, while parent still
    // shapes the view's layout params.
    View root = inflater.inflate(R.layout.item_moments_title_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentsTitleLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed; if
    // contentTv and llSvgLayout are both absent, contentTv is reported because it is checked
    // first.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.contentStatusTv;
      TextView contentStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (contentStatusTv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.llSvgLayout;
      LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSvgLayout == null) {
        break missingId;
      }

      id = R.id.publisherNameTv;
      TextView publisherNameTv = ViewBindings.findChildViewById(rootView, id);
      if (publisherNameTv == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new ItemMomentsTitleLayoutBinding((LinearLayout) rootView, avatarView, contentStatusTv,
          contentTv, llSvgLayout, publisherNameTv);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
