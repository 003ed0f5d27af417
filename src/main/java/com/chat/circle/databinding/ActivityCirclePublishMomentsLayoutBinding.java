/*
 * Binds the publish-moments layout, whose root is a LinearLayout rather than a ConstraintLayout,
 * so getRoot and the cast in bind use LinearLayout. inflate creates
 * R.layout.activity_circle_publish_moments_layout and hands the root to bind. bind searches for
 * twelve child ids in field order and creates the holder only when all of them are present.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCirclePublishMomentsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addressIv;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final View bottomView;

  @NonNull
  public final LinearLayout chooseLocationLayout;

  @NonNull
  public final LinearLayout chooseRemindLayout;

  @NonNull
  public final AppCompatEditText contentEt;

  /**
   * Backed by the layout id content_layout, not contentLayout; renaming that id in the layout
   * means changing the lookup in bind as well.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final RecyclerView imageRecycleView;

  @NonNull
  public final AppCompatImageView remindIv;

  @NonNull
  public final TextView remindTv;

  /**
   * Found by id like the other children; it is not the root, which stays the outer LinearLayout.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * No checks happen here; views passed in directly, without going through bind, must already be
   * non-null to honour the annotations.
   */
  public ActivityCirclePublishMomentsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addressIv, @NonNull TextView addressTv,
      @NonNull View bottomView, @NonNull LinearLayout chooseLocationLayout,
      @NonNull LinearLayout chooseRemindLayout, @NonNull AppCompatEditText contentEt,
      @NonNull LinearLayout contentLayout, @NonNull TextView countTv,
      @NonNull RecyclerView imageRecycleView, @NonNull AppCompatImageView remindIv,
      @NonNull TextView remindTv, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.addressIv = addressIv;
    this.addressTv = addressTv;
    this.bottomView = bottomView;
    this.chooseLocationLayout = chooseLocationLayout;
    this.chooseRemindLayout = chooseRemindLayout;
    this.contentEt = contentEt;
    this.contentLayout = contentLayout;
    this.countTv = countTv;
    this.imageRecycleView = imageRecycleView;
    this.remindIv = remindIv;
    this.remindTv = remindTv;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCirclePublishMomentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a free-standing root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCirclePublishMomentsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root, not the parent; parent is still
    // passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_circle_publish_moments_layout, parent, false);
    // A true flag with a null parent fails on addView, so callers who ask for attachment must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCirclePublishMomentsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and id is assigned before each one, so a break leaves the missing
    // id behind. For example, if only remindIv is absent, nine views are found first, id ends as
    // R.id.remindIv, and remindTv and scrollView are never checked.
    missingId: {
      id = R.id.addressIv;
      AppCompatImageView addressIv = ViewBindings.findChildViewById(rootView, id);
      if (addressIv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.chooseLocationLayout;
      LinearLayout chooseLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLocationLayout == null) {
        break missingId;
      }

      id = R.id.chooseRemindLayout;
      LinearLayout chooseRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseRemindLayout == null) {
        break missingId;
      }

      id = R.id.contentEt;
      AppCompatEditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.imageRecycleView;
      RecyclerView imageRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecycleView == null) {
        break missingId;
      }

      id = R.id.remindIv;
      AppCompatImageView remindIv = ViewBindings.findChildViewById(rootView, id);
      if (remindIv == null) {
        break missingId;
      }

      id = R.id.remindTv;
      TextView remindTv = ViewBindings.findChildViewById(rootView, id);
      if (remindTv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; all twelve views are already known
      // to be non-null here.
      return new ActivityCirclePublishMomentsLayoutBinding((LinearLayout) rootView, addressIv,
          addressTv, bottomView, chooseLocationLayout, chooseRemindLayout, contentEt, contentLayout,
          countTv, imageRecycleView, remindIv, remindTv, scrollView);
    }
    // getResourceName turns the integer id into package:id/entry form, e.g. ending in id/remindTv,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointerException("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
