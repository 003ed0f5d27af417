/*
 * Holds the floating call layout's image view and time text view, found by ID under a LinearLayout
 * root. inflate builds the view tree from floating_call_layout and hands it to bind. bind checks
 * floatingCallIv, then timeTv, and returns the filled object only if both exist; otherwise it
 * reports the first missing ID by resource name.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class FloatingCallLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView floatingCallIv;

  @NonNull
  public final TextView timeTv;

  public FloatingCallLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView floatingCallIv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.floatingCallIv = floatingCallIv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView after inflating unattached, so the root still
    // receives the parent's layout params; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.floating_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingCallLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.floatingCallIv;
      AppCompatImageView floatingCallIv = ViewBindings.findChildViewById(rootView, id);
      if (floatingCallIv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a root of another type throws
      // ClassCastException here, after both children were found.
      return new FloatingCallLayoutBinding((LinearLayout) rootView, floatingCallIv, timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
