/*
 * Binds the views of the circle filter layout, which holds two recycler views for cities and
 * circles and their two containers, plus clear and save controls and a title bar, to typed fields.
 * inflate builds the tree from R.layout.activity_circle_filter and hands the root to bind. bind
 * checks eleven IDs in declaration order and stops at the first one it cannot find. One field,
 * main, is not looked up at all: it is the root view itself, so it and getRoot() return the same
 * object.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCircleFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clearAll;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout llCircleSelectCity;

  @NonNull
  public final ConstraintLayout llSelectCircle;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind fills it from the root rather
   * than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerViewCircleSelectCity;

  @NonNull
  public final RecyclerView recyclerViewSelectCircle;

  @NonNull
  public final LinearLayout saveCondition;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Only stores the references; it does no lookups or checks of its own, so a caller building a
   * binding directly must pass views that already belong to this layout.
   */
  public ActivityCircleFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clearAll, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull View line, @NonNull ConstraintLayout llCircleSelectCity,
      @NonNull ConstraintLayout llSelectCircle, @NonNull ConstraintLayout main,
      @NonNull RecyclerView recyclerViewCircleSelectCity,
      @NonNull RecyclerView recyclerViewSelectCircle, @NonNull LinearLayout saveCondition,
      @NonNull TextView textView2, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.clearAll = clearAll;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.line = line;
    this.llCircleSelectCity = llCircleSelectCity;
    this.llSelectCircle = llSelectCircle;
    this.main = main;
    this.recyclerViewCircleSelectCity = recyclerViewCircleSelectCity;
    this.recyclerViewSelectCircle = recyclerViewSelectCircle;
    this.saveCondition = saveCondition;
    this.textView2 = textView2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; if attachToParent is
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_circle_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and only the first absent view is reported. If both line and
    // saveCondition were missing, id would stop at R.id.line and saveCondition would never be
    // checked.
    missingId: {
      id = R.id.clear_all;
      LinearLayout clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as a plain View because the binding needs nothing beyond View from it; whatever
      // widget the layout uses for it is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_circle_select_city;
      ConstraintLayout llCircleSelectCity = ViewBindings.findChildViewById(rootView, id);
      if (llCircleSelectCity == null) {
        break missingId;
      }

      id = R.id.ll_select_circle;
      ConstraintLayout llSelectCircle = ViewBindings.findChildViewById(rootView, id);
      if (llSelectCircle == null) {
        break missingId;
      }

      // main is taken from the root by a cast rather than found by ID. A non-ConstraintLayout root
      // throws ClassCastException here, after the first six lookups have already passed.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recyclerView_circle_select_city;
      RecyclerView recyclerViewCircleSelectCity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCircleSelectCity == null) {
        break missingId;
      }

      id = R.id.recyclerView_select_circle;
      RecyclerView recyclerViewSelectCircle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSelectCircle == null) {
        break missingId;
      }

      id = R.id.save_condition;
      LinearLayout saveCondition = ViewBindings.findChildViewById(rootView, id);
      if (saveCondition == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView appears twice in effect: once as the private root and again as main, which was
      // cast from the same object above.
      return new ActivityCircleFilterBinding((ConstraintLayout) rootView, clearAll, imageView2,
          imageView3, line, llCircleSelectCity, llSelectCircle, main, recyclerViewCircleSelectCity,
          recyclerViewSelectCircle, saveCondition, textView2, titleBar);
    }
    // Reached only through a break, so id names the first view whose lookup returned null, and
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityCircleFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are created for the root at inflation time.
    return inflate(inflater, null, false);
  }
}
