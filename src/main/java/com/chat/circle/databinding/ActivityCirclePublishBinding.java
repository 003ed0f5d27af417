/*
 * Binds the circle publish layout into eleven typed child views plus the ConstraintLayout root.
 * inflate builds R.layout.activity_circle_publish and always routes through bind, which is where
 * the views are checked. bind tests the ids in the alphabetical order of their fields and aborts
 * on the first absent one, so a successful bind yields every field non-null.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.ui.components.SwitchView;
import com.chat.circle.R;
import com.chat.wkcircle.ui.view.LeftIconRightTitleView;

import wkim.co.NullChecks;

public final class ActivityCirclePublishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout consultLayout;

  @NonNull
  public final SwitchView consultSwitch;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final View line;

  /**
   * line, line1 and line2 are three separate views of plain View type, each looked up under its
   * own id, so removing any one of them from the layout makes bind fail.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LeftIconRightTitleView llSelectCircle;

  @NonNull
  public final LeftIconRightTitleView llSelectCity;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvCircleCreate;

  /**
   * Parameters follow the same order as the fields; the root is kept private and exposed only
   * through getRoot.
   */
  public ActivityCirclePublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout consultLayout, @NonNull SwitchView consultSwitch,
      @NonNull AppCompatEditText etContent, @NonNull View line, @NonNull View line1,
      @NonNull View line2, @NonNull LeftIconRightTitleView llSelectCircle,
      @NonNull LeftIconRightTitleView llSelectCity, @NonNull RecyclerView recyclerView,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvCircleCreate) {
    this.rootView = rootView;
    this.consultLayout = consultLayout;
    this.consultSwitch = consultSwitch;
    this.etContent = etContent;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.llSelectCircle = llSelectCircle;
    this.llSelectCity = llSelectCity;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvCircleCreate = tvCircleCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCirclePublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root carries no container layout parameters until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCirclePublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root for that
    // container but still returns the layout root itself, which is what bind expects. Attachment
    // happens on the next lines instead.
    View root = inflater.inflate(R.layout.activity_circle_publish, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCirclePublishBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces a chain of nested ifs: every failed lookup breaks to the code
    // after it with id still set to the missing view's id. For example, if etContent is absent, id
    // is R.id.etContent and line, line1 and the views after them are never searched.
    missingId: {
      id = R.id.consultLayout;
      LinearLayout consultLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultLayout == null) {
        break missingId;
      }

      id = R.id.consultSwitch;
      SwitchView consultSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consultSwitch == null) {
        break missingId;
      }

      id = R.id.etContent;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.llSelectCircle;
      LeftIconRightTitleView llSelectCircle = ViewBindings.findChildViewById(rootView, id);
      if (llSelectCircle == null) {
        break missingId;
      }

      id = R.id.llSelectCity;
      LeftIconRightTitleView llSelectCity = ViewBindings.findChildViewById(rootView, id);
      if (llSelectCity == null) {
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

      id = R.id.tvCircleCreate;
      TextView tvCircleCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleCreate == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout.
      return new ActivityCirclePublishBinding((ConstraintLayout) rootView, consultLayout,
          consultSwitch, etContent, line, line1, line2, llSelectCircle, llSelectCity, recyclerView,
          titleBar, tvCircleCreate);
    }
    // The resource name gives a readable id such as package:id/etContent for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointerException("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
