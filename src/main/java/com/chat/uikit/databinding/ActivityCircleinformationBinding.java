/*
 * Binds the activity_circleinformation view tree, rooted at a LinearLayout, to eight typed
 * child-view fields. inflate creates the tree from the layout resource and hands the layout's root
 * to bind. bind searches for each child by id in a fixed order. It either returns a fully
 * populated binding or stops at the first missing view and reports its resource name.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityCircleinformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView circleinformationlist;

  @NonNull
  public final TextView inalltxt;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llVerCode;

  @NonNull
  public final LinearLayout llintime;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvCircleMode;

  @NonNull
  public final TextView tvCircleModeTime;

  /**
   * Assigns the views without checking them; only bind ensures each one was found in the same
   * tree.
   */
  public ActivityCircleinformationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView circleinformationlist, @NonNull TextView inalltxt,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llVerCode,
      @NonNull LinearLayout llintime, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvCircleMode, @NonNull TextView tvCircleModeTime) {
    this.rootView = rootView;
    this.circleinformationlist = circleinformationlist;
    this.inalltxt = inalltxt;
    this.linearLayout = linearLayout;
    this.llVerCode = llVerCode;
    this.llintime = llintime;
    this.titleBar = titleBar;
    this.tvCircleMode = tvCircleMode;
    this.tvCircleModeTime = tvCircleModeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleinformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation, so parent contributes only layout params; the explicit
    // addView attaches the tree and fails with NullPointerException if attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.activity_circleinformation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleinformationBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id before searching rootView's descendants, so breaking out leaves id at the
    // first absent view in this order.
    missingId: {
      id = R.id.circleinformationlist;
      RecyclerView circleinformationlist = ViewBindings.findChildViewById(rootView, id);
      if (circleinformationlist == null) {
        break missingId;
      }

      id = R.id.inalltxt;
      TextView inalltxt = ViewBindings.findChildViewById(rootView, id);
      if (inalltxt == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.llVerCode;
      LinearLayout llVerCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerCode == null) {
        break missingId;
      }

      id = R.id.llintime;
      LinearLayout llintime = ViewBindings.findChildViewById(rootView, id);
      if (llintime == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The resource ids here use underscores (tv_circle_mode, tv_circle_mode_time) while the
      // fields are camel-cased. The R.id names must match the layout's ids exactly, or the code
      // stops compiling.
      id = R.id.tv_circle_mode;
      TextView tvCircleMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleMode == null) {
        break missingId;
      }

      id = R.id.tv_circle_mode_time;
      TextView tvCircleModeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleModeTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. A root that is not a LinearLayout
      // fails this cast with ClassCastException.
      return new ActivityCircleinformationBinding((LinearLayout) rootView, circleinformationlist,
          inalltxt, linearLayout, llVerCode, llintime, titleBar, tvCircleMode, tvCircleModeTime);
    }
    // Reached only by a break. The int id is turned into its package:type/entry resource name, so
    // the message identifies the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
