/*
 * Binds wk_title_bar_layout. inflate builds the tree, and bind looks up the back icon and then the
 * centred title by id. It returns a binding holding both plus the root, or reports the first id it
 * could not find.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.base.R;
import com.chat.base.views.CenteredLegacyTitleLayout;
import wkim.co.NullChecks;

/**
 * Binding for wk_title_bar_layout. Its root is a CenteredLegacyTitleLayout, which keeps the title centred.
 */
public final class WkTitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private final CenteredLegacyTitleLayout rootView;

  /**
   * No listener is set on it here; whoever uses the binding attaches one.
   */
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final TextView titleCenterTv;

  private WkTitleBarLayoutBinding(@NonNull CenteredLegacyTitleLayout rootView, @NonNull AppCompatImageView backIv, @NonNull TextView titleCenterTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.titleCenterTv = titleCenterTv;
  }

  @Override
  @NonNull
  public CenteredLegacyTitleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WkTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WkTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only shapes the root's layout params; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wk_title_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WkTitleBarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If both views are missing, backIv is looked up first, so its name is the one reported.
    missingId: {
      id = R.id.backIv;
      AppCompatImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.titleCenterTv;
      TextView titleCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterTv == null) {
        break missingId;
      }

      // The root must be a CenteredLegacyTitleLayout, or the cast throws ClassCastException.
      return new WkTitleBarLayoutBinding((CenteredLegacyTitleLayout) rootView, backIv, titleCenterTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
