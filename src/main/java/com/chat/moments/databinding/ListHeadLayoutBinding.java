/*
 * Binds the views of the list_head_layout resource, a RelativeLayout root with ten descendant
 * views such as the avatar, name, signature, background image and new-moments count, to final
 * typed fields. Callers either use one of the two inflate overloads, which both end in bind, or
 * pass an already inflated root to bind directly. bind looks up every view by id and builds the
 * object only when all of them are found, otherwise it reports the first missing id by name.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.FilterImageView;
import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ListHeadLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot so the ViewBinding contract
   * hands back the concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FilterImageView avatarIv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final FrameLayout centerView;

  @NonNull
  public final AppCompatImageView momentBgIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView newMomentsCountTv;

  @NonNull
  public final LinearLayout newMomentsLayout;

  @NonNull
  public final TextView signatureTv;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final TextView updateBgTv;

  /**
   * Stores the given views as they are, with no lookup or checks, so views passed here are not
   * verified to come from one tree.
   */
  public ListHeadLayoutBinding(@NonNull RelativeLayout rootView, @NonNull FilterImageView avatarIv,
      @NonNull AvatarView avatarView, @NonNull FrameLayout centerView,
      @NonNull AppCompatImageView momentBgIv, @NonNull TextView nameTv,
      @NonNull TextView newMomentsCountTv, @NonNull LinearLayout newMomentsLayout,
      @NonNull TextView signatureTv, @NonNull FrameLayout topLayout, @NonNull TextView updateBgTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.avatarView = avatarView;
    this.centerView = centerView;
    this.momentBgIv = momentBgIv;
    this.nameTv = nameTv;
    this.newMomentsCountTv = newMomentsCountTv;
    this.newMomentsLayout = newMomentsLayout;
    this.signatureTv = signatureTv;
    this.topLayout = topLayout;
    this.updateBgTv = updateBgTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true LayoutInflater returns the parent rather than the
    // new root, and bind would then search and cast the wrong view; the parent is still passed so
    // the root's layout params are built for it.
    View root = inflater.inflate(R.layout.list_head_layout, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation lets the returned binding keep the layout's own root
      // even when it is added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeadLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // A break out of this labeled block skips the return and falls through to the failure code
    // with id holding the id that failed; for example, if nameTv is absent the first four lookups
    // succeed, id equals R.id.nameTv at the break, and the message names that entry.
    missingId: {
      id = R.id.avatarIv;
      // findChildViewById searches below the root and returns null when no view has the id, which
      // is what triggers each break.
      FilterImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.centerView;
      FrameLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.momentBgIv;
      AppCompatImageView momentBgIv = ViewBindings.findChildViewById(rootView, id);
      if (momentBgIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.newMomentsCountTv;
      TextView newMomentsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (newMomentsCountTv == null) {
        break missingId;
      }

      id = R.id.newMomentsLayout;
      LinearLayout newMomentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newMomentsLayout == null) {
        break missingId;
      }

      id = R.id.signatureTv;
      TextView signatureTv = ViewBindings.findChildViewById(rootView, id);
      if (signatureTv == null) {
        break missingId;
      }

      id = R.id.topLayout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.updateBgTv;
      TextView updateBgTv = ViewBindings.findChildViewById(rootView, id);
      if (updateBgTv == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; another root type raises
      // ClassCastException here even after every child was found.
      return new ListHeadLayoutBinding((RelativeLayout) rootView, avatarIv, avatarView, centerView,
          momentBgIv, nameTv, newMomentsCountTv, newMomentsLayout, signatureTv, topLayout,
          updateBgTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported through NullChecks.fail with the resolved name appended to a fixed
    // prefix.
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
