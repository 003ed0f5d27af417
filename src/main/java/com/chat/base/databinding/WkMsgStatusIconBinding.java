/*
 * Wraps the wk_msg_status_icon layout, whose root view is itself an RLottieImageView, so the
 * binding holds that one view under two names.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;

import org.telegram.ui.Components.RLottieImageView;

import wkim.co.NullChecks;

public final class WkMsgStatusIconBinding implements ViewBinding {
  @NonNull
  private final RLottieImageView rootView;

  /**
   * statusIV and rootView are the same object; bind takes it from the root instead of looking it
   * up by id.
   */
  @NonNull
  public final RLottieImageView statusIV;

  private WkMsgStatusIconBinding(@NonNull RLottieImageView rootView,
      @NonNull RLottieImageView statusIV) {
    this.rootView = rootView;
    this.statusIV = statusIV;
  }

  @Override
  @NonNull
  public RLottieImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WkMsgStatusIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WkMsgStatusIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wk_msg_status_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WkMsgStatusIconBinding bind(@NonNull View rootView) {
    // A null root is reported through failNull despite the NonNull annotation. No child lookup
    // takes place, so a non-null root that is not an RLottieImageView throws ClassCastException at
    // the cast below.
    if (rootView == null) {
      NullChecks.failNull("rootView");
      return null;
    }

    RLottieImageView statusIV = (RLottieImageView) rootView;

    return new WkMsgStatusIconBinding((RLottieImageView) rootView, statusIV);
  }
}
