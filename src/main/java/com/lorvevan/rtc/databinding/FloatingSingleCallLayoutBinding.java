/*
 * Binds the floating single call layout: a LinearLayout root with an audio-mode layout, an image
 * view, a LiveKit SurfaceViewRenderer for remote video and a time text view. inflate reads
 * floating_single_call_layout and defers to bind. bind resolves audioModeLayout, floatingCallIv,
 * remoteVideoRenderer and timeTv in that order and builds the object only when all four are
 * present. Callers then reach each view through its public final field, and getRoot returns the
 * LinearLayout root.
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

import io.livekit.android.renderer.SurfaceViewRenderer;

import wkim.co.NullChecks;

public final class FloatingSingleCallLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioModeLayout;

  @NonNull
  public final AppCompatImageView floatingCallIv;

  /**
   * Renderer surface from the LiveKit Android SDK; the binding only holds the reference and does
   * no renderer setup.
   */
  @NonNull
  public final SurfaceViewRenderer remoteVideoRenderer;

  @NonNull
  public final TextView timeTv;

  public FloatingSingleCallLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioModeLayout, @NonNull AppCompatImageView floatingCallIv,
      @NonNull SurfaceViewRenderer remoteVideoRenderer, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.audioModeLayout = audioModeLayout;
    this.floatingCallIv = floatingCallIv;
    this.remoteVideoRenderer = remoteVideoRenderer;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingSingleCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingSingleCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView lets the root take layout params from parent,
    // while attaching still follows the caller's flag.
    View root = inflater.inflate(R.layout.floating_single_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingSingleCallLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.remoteVideoRenderer;
      // Looked up like any other child, so a layout without this renderer stops here, before
      // timeTv is checked.
      SurfaceViewRenderer remoteVideoRenderer = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoRenderer == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      return new FloatingSingleCallLayoutBinding((LinearLayout) rootView, audioModeLayout,
          floatingCallIv, remoteVideoRenderer, timeTv);
    }
    // The message carries the full resource name of the first missing view rather than its numeric
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
