/*
 * Gives typed access to the thirteen child views of the item_moments_bottom_layout resource, whose
 * root must be a LinearLayout, so callers use fields instead of id lookups. Both inflate overloads
 * build the tree from that layout and pass it to bind. bind resolves every child id in a fixed
 * order and builds the binding only when all of them are found. A missing child stops the search
 * at the first absent id and reports its resource name through NullChecks.fail. All fields are
 * final, so the references never change after construction.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ItemMomentsBottomLayoutBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot; it is typed LinearLayout because bind casts
   * the view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final RecyclerView likeRecycleView;

  @NonNull
  public final LinearLayout likeView;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatImageView moreIv;

  @NonNull
  public final AppCompatImageView praiseIv;

  @NonNull
  public final TextView praiseTv;

  @NonNull
  public final AppCompatImageView privacyIv;

  @NonNull
  public final TextView remindUserNamesTv;

  @NonNull
  public final LinearLayout replyAllView;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView timeTv;

  /**
   * Stores the views as passed, with no lookup or check of its own; bind is the path that resolves
   * them all from one root.
   */
  public ItemMomentsBottomLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView addressTv,
      @NonNull TextView deleteTv, @NonNull RecyclerView likeRecycleView,
      @NonNull LinearLayout likeView, @NonNull View lineView, @NonNull AppCompatImageView moreIv,
      @NonNull AppCompatImageView praiseIv, @NonNull TextView praiseTv,
      @NonNull AppCompatImageView privacyIv, @NonNull TextView remindUserNamesTv,
      @NonNull LinearLayout replyAllView, @NonNull LinearLayout replyLayout,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.deleteTv = deleteTv;
    this.likeRecycleView = likeRecycleView;
    this.likeView = likeView;
    this.lineView = lineView;
    this.moreIv = moreIv;
    this.praiseIv = praiseIv;
    this.praiseTv = praiseTv;
    this.privacyIv = privacyIv;
    this.remindUserNamesTv = remindUserNamesTv;
    this.replyAllView = replyAllView;
    this.replyLayout = replyLayout;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentsBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit the
    // parent's type without adding the view yet.
    View root = inflater.inflate(R.layout.item_moments_bottom_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentsBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * findChildViewById returns null for an id it cannot find below rootView; the lookup order only
   * decides which id is reported when several are absent.
   */
  @NonNull
  public static ItemMomentsBottomLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed; if
    // addressTv and timeTv are both absent, only addressTv is reported.
    missingId: {
      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.likeRecycleView;
      RecyclerView likeRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (likeRecycleView == null) {
        break missingId;
      }

      id = R.id.likeView;
      LinearLayout likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.moreIv;
      AppCompatImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.praiseIv;
      AppCompatImageView praiseIv = ViewBindings.findChildViewById(rootView, id);
      if (praiseIv == null) {
        break missingId;
      }

      id = R.id.praiseTv;
      TextView praiseTv = ViewBindings.findChildViewById(rootView, id);
      if (praiseTv == null) {
        break missingId;
      }

      id = R.id.privacyIv;
      AppCompatImageView privacyIv = ViewBindings.findChildViewById(rootView, id);
      if (privacyIv == null) {
        break missingId;
      }

      id = R.id.remindUserNamesTv;
      TextView remindUserNamesTv = ViewBindings.findChildViewById(rootView, id);
      if (remindUserNamesTv == null) {
        break missingId;
      }

      id = R.id.replyAllView;
      LinearLayout replyAllView = ViewBindings.findChildViewById(rootView, id);
      if (replyAllView == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root itself is not a LinearLayout.
      return new ItemMomentsBottomLayoutBinding((LinearLayout) rootView, addressTv, deleteTv,
          likeRecycleView, likeView, lineView, moreIv, praiseIv, praiseTv, privacyIv,
          remindUserNamesTv, replyAllView, replyLayout, timeTv);
    }
    // Converts the numeric id into its full package:type/entry name, so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
