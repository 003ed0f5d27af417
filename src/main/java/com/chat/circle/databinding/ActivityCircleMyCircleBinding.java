/*
 * Binds the views of the my-circle layout to typed fields: a tab layout, a ViewPager2 and a title
 * bar. inflate builds the tree from R.layout.activity_circle_my_circle and hands its root to bind.
 * bind first takes main from the root itself, then looks up the three children in order and stops
 * at the first missing one.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.google.android.material.tabs.TabLayout;

import wkim.co.NullChecks;

public final class ActivityCircleMyCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Is the root view itself, so main and getRoot() refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityCircleMyCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull TabLayout tabLayout,
      @NonNull CustomTitleBar titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.main = main;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleMyCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only provides layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_circle_my_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleMyCircleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup. A root of another type throws ClassCastException
      // before a single ID is checked, unlike layouts where the cast follows earlier lookups.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Lookups run tabLayout, then titleBar, then viewPager. If tabLayout is absent, id stays at
      // R.id.tabLayout and the other two are never checked.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityCircleMyCircleBinding((ConstraintLayout) rootView, main, tabLayout,
          titleBar, viewPager);
    }
    // id holds the ID of the view that was not found, and getResourceName turns it into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static ActivityCircleMyCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are built for the root at inflation time.
    return inflate(inflater, null, false);
  }
}
