/*
 * Wraps the root LinearLayout of the activity_main layout behind the ViewBinding contract. The
 * inflate methods build the view tree and hand its root to bind, which checks it for null and
 * casts it; the layout exposes no child views, so the binding holds only its root.
 */
package com.solsario.faychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solsario.faychat.R;

import wkim.co.NullChecks;

/**
 * ViewBinding implementation for {@code activity_main.xml}.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public ActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root rather than the parent, while
    // the parent still supplies layout params; the view is added to the parent by hand only when
    // asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    return new ActivityMainBinding((LinearLayout) rootView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
