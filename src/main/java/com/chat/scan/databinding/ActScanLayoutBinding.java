/*
 * Binds a scan layout whose root is a FrameLayout to typed fields for three image views, a camera
 * PreviewView and a zxing ViewfinderView. Both inflate overloads build the view tree, optionally
 * attach it to a parent, and then call bind. bind looks up each child by id in a fixed order and
 * builds the binding only when all five are found. Otherwise it passes a message naming the first
 * missing id to NullChecks.failNull.
 */
package com.chat.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.scan.R;
import com.king.zxing.ViewfinderView;

import wkim.co.NullChecks;

public final class ActScanLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final AppCompatImageView ivFlash;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatImageView rightIV;

  @NonNull
  public final ViewfinderView viewfinderView;

  public ActScanLayoutBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView backIv,
      @NonNull AppCompatImageView ivFlash, @NonNull PreviewView previewView,
      @NonNull AppCompatImageView rightIV, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.ivFlash = ivFlash;
    this.previewView = previewView;
    this.rightIV = rightIV;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the parent only supplies layout params; attaching
    // is done on its own in the next step.
    View root = inflater.inflate(R.layout.act_scan_layout, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; the one-argument inflate passes null
      // with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActScanLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.backIv;
      AppCompatImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      AppCompatImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rightIV;
      AppCompatImageView rightIV = ViewBindings.findChildViewById(rootView, id);
      if (rightIV == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a different root type throws
      // ClassCastException here.
      return new ActScanLayoutBinding((FrameLayout) rootView, backIv, ivFlash, previewView,
          rightIV, viewfinderView);
    }
    // id still holds the id of the first lookup that failed. For example, if backIv is found but
    // ivFlash is not, id is R.id.ivFlash and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
