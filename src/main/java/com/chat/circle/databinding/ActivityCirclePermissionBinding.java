/*
 * Binds the circle permission layout. inflate creates R.layout.activity_circle_permission and
 * passes its root to bind, which finds line, recyclerView, titleBar and tvPermissionTips in that
 * order and builds the holder only when all four exist. The root is then cast to ConstraintLayout,
 * so a layout whose root is another type fails at that cast.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityCirclePermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvPermissionTips;

  public ActivityCirclePermissionBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull RecyclerView recyclerView, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvPermissionTips) {
    this.rootView = rootView;
    this.line = line;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvPermissionTips = tvPermissionTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCirclePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCirclePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; attaching is done by hand on the next
    // lines so that bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_circle_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCirclePermissionBinding bind(@NonNull View rootView) {
    int id;
    // The first id missing from the tree stays in id when the block is left. For example, a layout
    // without tvPermissionTips ends with id equal to R.id.tvPermissionTips after the other three
    // were found.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvPermissionTips;
      TextView tvPermissionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTips == null) {
        break missingId;
      }

      return new ActivityCirclePermissionBinding((ConstraintLayout) rootView, line, recyclerView,
          titleBar, tvPermissionTips);
    }
    // Builds the message from the resource name of that id rather than the raw integer, so it
    // reads as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointerException("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
