/*
 * Wraps the wk_msg_status_layout root in a binding without looking up any child by id: inflate
 * builds the tree, and bind only checks the root for null and casts it.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.chat.base.R;
import wkim.co.NullChecks;

/**
 * Binding for wk_msg_status_layout, the message time and status row. It binds no child views.
 */
public final class WkMsgStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WkMsgStatusLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WkMsgStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WkMsgStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with the parent as the source of layout params; attaching happens below
    // and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.wk_msg_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WkMsgStatusLayoutBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not checked at run time, so a null root is caught here and
    // reported by name.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }
    return new WkMsgStatusLayoutBinding((LinearLayout) rootView);
  }
}
