/*
 * Wraps the floating group call layout: a LinearLayout root with an audio-mode LinearLayout, an
 * image view and a time text view, each exposed as a public final field. Both inflate overloads
 * read floating_group_call_layout and pass the result to bind, which searches for audioModeLayout,
 * floatingCallIv and timeTv in that order. A binding is built only when all three are present; the
 * first absent ID is named in the failure message.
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

public final class FloatingGroupCallLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioModeLayout;

  @NonNull
  public final AppCompatImageView floatingCallIv;

  @NonNull
  public final TextView timeTv;

  public FloatingGroupCallLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioModeLayout, @NonNull AppCompatImageView floatingCallIv,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.audioModeLayout = audioModeLayout;
    this.floatingCallIv = floatingCallIv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingGroupCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingGroupCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.floating_group_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both the attached and unattached path, and its lookups search only the new
    // root's own subtree, not the parent's.
    return bind(root);
  }

  @NonNull
  public static FloatingGroupCallLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.audioModeLayout;
      LinearLayout audioModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioModeLayout == null) {
        break missingId;
      }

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

      return new FloatingGroupCallLayoutBinding((LinearLayout) rootView, audioModeLayout,
          floatingCallIv, timeTv);
    }
    // Reached only through a break, with id set to the lookup that came back null; a layout
    // lacking timeTv, for example, passes the first two checks and reports timeTv's name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
