/*
 * Binds the activity_home tree, a LinearLayout root with a bottom navigation view and a
 * ViewPager2, to typed fields. inflate builds the tree and bind looks up both children by id. bind
 * returns a binding only when both children are found, and otherwise reports the missing one by
 * resource name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.uikit.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import wkim.co.NullChecks;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ViewPager2 vp;

  public ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only supplies layout params; addView attaches when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is underscored (bottom_navigation) while the field is camel-cased; id is set first
      // so a break reports this lookup.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityHomeBinding((LinearLayout) rootView, bottomNavigation, vp);
    }
    // Reached only by a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
