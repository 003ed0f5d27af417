/*
 * Binds a meeting participant tile: a FrameLayout root with a name text view and a LiveKit
 * TextureViewRenderer for video. inflate builds item_meeting_participant and calls bind. bind
 * requires nameTv and then videoRenderer and builds the object only when both are found; otherwise
 * it produces a message with the first missing ID's resource name.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import io.livekit.android.renderer.TextureViewRenderer;

import wkim.co.NullChecks;

public final class ItemMeetingParticipantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameTv;

  /**
   * A TextureViewRenderer, unlike the SurfaceViewRenderer held by the other video bindings; this
   * binding only stores it.
   */
  @NonNull
  public final TextureViewRenderer videoRenderer;

  public ItemMeetingParticipantBinding(@NonNull FrameLayout rootView, @NonNull TextView nameTv,
      @NonNull TextureViewRenderer videoRenderer) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.videoRenderer = videoRenderer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and a false flag, the root is built without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_meeting_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingParticipantBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.videoRenderer;
      TextureViewRenderer videoRenderer = ViewBindings.findChildViewById(rootView, id);
      if (videoRenderer == null) {
        break missingId;
      }

      // Cast to FrameLayout without a check; a root of a different type throws ClassCastException
      // here.
      return new ItemMeetingParticipantBinding((FrameLayout) rootView, nameTv, videoRenderer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
