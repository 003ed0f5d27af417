/*
 * Holds typed references to the views of R.layout.activity_note2_preview so callers use fields
 * instead of repeated lookups. Either inflate overload builds the view tree and passes it to bind.
 * bind looks up each required child by id and calls the constructor only when all of them are
 * found. Callers can also call bind directly on a view inflated elsewhere. The root must be a
 * ConstraintLayout, and getRoot returns it. All fields are final and set once, so an instance
 * stays tied to one inflated tree.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.wknote2.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityNote2PreviewBinding implements ViewBinding {
  /**
   * rootView and the public constraint field hold the same object, because bind passes the cast
   * root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final Group contactGroup;

  @NonNull
  public final RecyclerView contactImgRv;

  @NonNull
  public final TextView contactsTv;

  @NonNull
  public final AppCompatImageView imgBtnScreenshot;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivSaveMedia;

  @NonNull
  public final TextView noteFolderNameTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView remarkTv;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final ConstraintLayout topCl;

  /**
   * Stores each reference as given without checking it; bind is the path that ensures every
   * argument was found in the layout.
   */
  public ActivityNote2PreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull Group contactGroup,
      @NonNull RecyclerView contactImgRv, @NonNull TextView contactsTv,
      @NonNull AppCompatImageView imgBtnScreenshot, @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView ivSaveMedia, @NonNull TextView noteFolderNameTv,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView remarkTv, @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar,
      @NonNull ConstraintLayout topCl) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.contactGroup = contactGroup;
    this.contactImgRv = contactImgRv;
    this.contactsTv = contactsTv;
    this.imgBtnScreenshot = imgBtnScreenshot;
    this.ivEdit = ivEdit;
    this.ivSaveMedia = ivSaveMedia;
    this.noteFolderNameTv = noteFolderNameTv;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.remarkTv = remarkTv;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
    this.topCl = topCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters have nothing to resolve against,
   * and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityNote2PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNote2PreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_note2_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNote2PreviewBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after a break out of the labeled block it still names
    // the view that was not found. Lookups run in a fixed order, and the first missing one is the
    // one reported.
    int id;
    missingId: {
      // The root itself is cast rather than looked up, since findChildViewById searches only the
      // children of rootView. A root of another type throws ClassCastException here.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.contactGroup;
      Group contactGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactGroup == null) {
        break missingId;
      }

      id = R.id.contactImgRv;
      RecyclerView contactImgRv = ViewBindings.findChildViewById(rootView, id);
      if (contactImgRv == null) {
        break missingId;
      }

      id = R.id.contactsTv;
      TextView contactsTv = ViewBindings.findChildViewById(rootView, id);
      if (contactsTv == null) {
        break missingId;
      }

      id = R.id.img_btn_screenshot;
      AppCompatImageView imgBtnScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnScreenshot == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivSaveMedia;
      AppCompatImageView ivSaveMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveMedia == null) {
        break missingId;
      }

      id = R.id.noteFolderNameTv;
      TextView noteFolderNameTv = ViewBindings.findChildViewById(rootView, id);
      if (noteFolderNameTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remarkTv;
      TextView remarkTv = ViewBindings.findChildViewById(rootView, id);
      if (remarkTv == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.topCl;
      ConstraintLayout topCl = ViewBindings.findChildViewById(rootView, id);
      if (topCl == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups succeeded.
      return new ActivityNote2PreviewBinding((ConstraintLayout) rootView, constraint, contactGroup,
          contactImgRv, contactsTv, imgBtnScreenshot, ivEdit, ivSaveMedia, noteFolderNameTv,
          recyclerView, refreshLayout, remarkTv, spinKit, titleBar, topCl);
    }
    // Turns the numeric id of the first missing view into its resource name and passes a message
    // containing it to NullChecks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
