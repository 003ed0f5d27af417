/*
 * Binds the QR code scanning layout, whose root is a ConstraintLayout, to typed fields for
 * thirteen child views. These include a camera PreviewView, a ViewfinderView from the king
 * viewfinderview library, two ConstraintLayout Groups and several text and image views. Both
 * inflate overloads build the view tree, optionally attach it to a parent and then hand it to
 * bind. bind checks every child in a fixed order and builds the binding only when all are present;
 * otherwise it reports the first missing id through NullChecks.failNull.
 */
package com.chat.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.scan.R;
import com.github.fendavex.EasyConstraintLayout;
import com.github.fendavex.EasyTextView;
import com.king.view.viewfinderview.ViewfinderView;

import wkim.co.NullChecks;

public final class ActivityQrcodeScanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final EasyTextView cancelTv;

  @NonNull
  public final AppCompatTextView flashlightTv;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final AppCompatTextView photoAlbumTv;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatTextView qrcodeTv;

  @NonNull
  public final EasyConstraintLayout scanCl;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call shows or hides that whole set.
   */
  @NonNull
  public final Group scanGroup;

  @NonNull
  public final AppCompatTextView scanHintTv;

  /**
   * A second Group, so the views it references can be shown or hidden apart from those in
   * scanGroup.
   */
  @NonNull
  public final Group scanResultGroup;

  @NonNull
  public final AppCompatTextView titleTv;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Stores the views as given and checks nothing; bind is the path that confirms each one exists
   * before it calls this constructor.
   */
  public ActivityQrcodeScanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIv, @NonNull EasyTextView cancelTv,
      @NonNull AppCompatTextView flashlightTv, @NonNull ImageView ivResult,
      @NonNull AppCompatTextView photoAlbumTv, @NonNull PreviewView previewView,
      @NonNull AppCompatTextView qrcodeTv, @NonNull EasyConstraintLayout scanCl,
      @NonNull Group scanGroup, @NonNull AppCompatTextView scanHintTv,
      @NonNull Group scanResultGroup, @NonNull AppCompatTextView titleTv,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.cancelTv = cancelTv;
    this.flashlightTv = flashlightTv;
    this.ivResult = ivResult;
    this.photoAlbumTv = photoAlbumTv;
    this.previewView = previewView;
    this.qrcodeTv = qrcodeTv;
    this.scanCl = scanCl;
    this.scanGroup = scanGroup;
    this.scanHintTv = scanHintTv;
    this.scanResultGroup = scanResultGroup;
    this.titleTv = titleTv;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent only supplies layout params; attaching happens
    // on its own below.
    View root = inflater.inflate(R.layout.activity_qrcode_scanning, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the one-argument inflate passes null
      // with false and skips this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeScanningBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are absent: a layout
      // lacking both cancelTv and titleTv reports cancelTv, because it is checked first.
      id = R.id.backIv;
      AppCompatImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      EasyTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.flashlightTv;
      AppCompatTextView flashlightTv = ViewBindings.findChildViewById(rootView, id);
      if (flashlightTv == null) {
        break missingId;
      }

      id = R.id.ivResult;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.photoAlbumTv;
      AppCompatTextView photoAlbumTv = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumTv == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.qrcodeTv;
      AppCompatTextView qrcodeTv = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeTv == null) {
        break missingId;
      }

      id = R.id.scanCl;
      EasyConstraintLayout scanCl = ViewBindings.findChildViewById(rootView, id);
      if (scanCl == null) {
        break missingId;
      }

      id = R.id.scanGroup;
      Group scanGroup = ViewBindings.findChildViewById(rootView, id);
      if (scanGroup == null) {
        break missingId;
      }

      id = R.id.scanHintTv;
      AppCompatTextView scanHintTv = ViewBindings.findChildViewById(rootView, id);
      if (scanHintTv == null) {
        break missingId;
      }

      id = R.id.scanResultGroup;
      Group scanResultGroup = ViewBindings.findChildViewById(rootView, id);
      if (scanResultGroup == null) {
        break missingId;
      }

      id = R.id.titleTv;
      AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityQrcodeScanningBinding((ConstraintLayout) rootView, backIv, cancelTv,
          flashlightTv, ivResult, photoAlbumTv, previewView, qrcodeTv, scanCl, scanGroup,
          scanHintTv, scanResultGroup, titleTv, viewfinderView);
    }
    // id holds the id from the last assignment before the break, so the message names the view
    // whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
