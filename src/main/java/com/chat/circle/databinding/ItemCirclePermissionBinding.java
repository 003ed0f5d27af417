/*
 * Wraps the item_circle_permission layout, whose root is a LinearLayout, with final references to
 * its checkbox, container and text children. inflate and inflateWithParent inflate that layout and
 * pass its root to bind, which returns a binding only after finding each child id.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCirclePermissionBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPermission;

  @NonNull
  public final FrameLayout signContainer;

  @NonNull
  public final TextView tvDisplayName;

  /**
   * Arguments must follow the order bind uses. The parameter types all differ, so a swap here
   * fails to compile.
   */
  public ItemCirclePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbPermission, @NonNull FrameLayout signContainer,
      @NonNull TextView tvDisplayName) {
    this.rootView = rootView;
    this.cbPermission = cbPermission;
    this.signContainer = signContainer;
    this.tvDisplayName = tvDisplayName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCirclePermissionBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attachToRoot returns the layout root while still using parent for layout params. The
    // add below stays under the caller's control.
    View rootView = inflater.inflate(R.layout.item_circle_permission, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemCirclePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ItemCirclePermissionBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.cbPermission;
      CheckBox cbPermission = ViewBindings.findChildViewById(rootView, id);
      if (cbPermission == null) {
        break missingId;
      }

      id = R.id.signContainer;
      FrameLayout signContainer = ViewBindings.findChildViewById(rootView, id);
      if (signContainer == null) {
        break missingId;
      }

      id = R.id.tvDisplayName;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException at this
      // cast.
      return new ItemCirclePermissionBinding((LinearLayout) rootView, cbPermission, signContainer,
          tvDisplayName);
    }
    // Builds the message from the resource name of the id that failed, in the form
    // package:id/entry. If cbPermission is missing, it is reported even when the other two views
    // are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
