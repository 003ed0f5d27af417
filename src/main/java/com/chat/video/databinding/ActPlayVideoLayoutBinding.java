/*
 * Typed view binding for the act_play_video_layout layout: inflate builds the view tree, and bind
 * finds the single required VideoPlayer child by ID and wraps it with the LinearLayout root.
 */
package com.chat.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.video.R;
import com.chat.video.VideoPlayer;

import wkim.co.NullChecks;

public final class ActPlayVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoPlayer player;

  public ActPlayVideoLayoutBinding(@NonNull LinearLayout rootView, @NonNull VideoPlayer player) {
    this.rootView = rootView;
    this.player = player;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPlayVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPlayVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent. The view is then added by hand only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.act_play_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPlayVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block to the report below, and id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.player;
      VideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActPlayVideoLayoutBinding((LinearLayout) rootView, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
