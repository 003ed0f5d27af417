/*
 * Binds the publish-moments screen layout to typed view references. inflate builds the view tree
 * from R.layout.act_publish_moments_layout and passes its root to bind. bind looks up the five
 * required children by id and hands them to the constructor, with the root cast to LinearLayout.
 * Callers then read the public fields and use getRoot as the view to show.
 */
package com.chat.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.moments.R;

import wkim.co.NullChecks;

public final class ActPublishMomentsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText contentEt;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final RecyclerView imageRecycleView;

  @NonNull
  public final ComposeView publishOptionsCompose;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Stores the references without checking them; bind is the path that ensures each one was found
   * under rootView.
   */
  public ActPublishMomentsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText contentEt, @NonNull TextView countTv,
      @NonNull RecyclerView imageRecycleView, @NonNull ComposeView publishOptionsCompose,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.contentEt = contentEt;
    this.countTv = countTv;
    this.imageRecycleView = imageRecycleView;
    this.publishOptionsCompose = publishOptionsCompose;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPublishMomentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPublishMomentsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive the root's layout params
    // from parent, while the attach is done below. If attachToParent is true and parent is null,
    // the call fails at addView.
    View root = inflater.inflate(R.layout.act_publish_moments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPublishMomentsLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.contentEt;
      AppCompatEditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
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

      id = R.id.publishOptionsCompose;
      ComposeView publishOptionsCompose = ViewBindings.findChildViewById(rootView, id);
      if (publishOptionsCompose == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActPublishMomentsLayoutBinding((LinearLayout) rootView, contentEt, countTv,
          imageRecycleView, publishOptionsCompose, scrollView);
    }
    // id still holds the first id whose lookup came back null, in the order checked above. If
    // contentEt is found but countTv is not, the message names countTv's resource.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
