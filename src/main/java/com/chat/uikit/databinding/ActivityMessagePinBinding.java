/*
 * Binds the message-pin activity layout's views to typed fields that are set once and never
 * change. inflate builds the tree and passes its root to bind. bind finds each required child by
 * id in a fixed order and either constructs the binding or reports the first missing id. The root
 * appears twice, as getRoot's result and as the public main field.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.views.RecyclerListView;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityMessagePinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeBlurView blurView;

  @NonNull
  public final AppCompatTextView cancelAllPins;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * This is the same object as rootView. bind assigns it by a cast, so it never takes part in the
   * missing-view check.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerListView recyclerView;

  @NonNull
  public final CustomTitleBar titleBar;

  public ActivityMessagePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeBlurView blurView, @NonNull AppCompatTextView cancelAllPins,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout main,
      @NonNull RecyclerListView recyclerView, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.cancelAllPins = cancelAllPins;
    this.imageView = imageView;
    this.main = main;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the parent's layout params apply to root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_message_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagePinBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    // Before each search, id is set to the id being looked up, so a break leaves id naming the
    // first missing view in this order.
    missingId: {
      id = R.id.blurView;
      ShapeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.cancelAllPins;
      AppCompatTextView cancelAllPins = ViewBindings.findChildViewById(rootView, id);
      if (cancelAllPins == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up among its children. A root that is not a
      // ConstraintLayout fails here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerListView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all five lookups have found their views.
      return new ActivityMessagePinBinding((ConstraintLayout) rootView, blurView, cancelAllPins,
          imageView, main, recyclerView, titleBar);
    }
    // Converts the numeric id into its package:id/entry resource name for the failure message
    // passed to NullChecks.failNull.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityMessagePinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }
}
