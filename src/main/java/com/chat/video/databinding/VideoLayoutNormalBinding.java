/*
 * Typed view binding for the video_layout_normal layout: inflate builds the RelativeLayout tree,
 * and bind resolves sixteen required children by ID before building the binding. These are the top
 * and bottom bars, the back, fullscreen, lock, start and close icons, the loading and progress
 * widgets, the time and title texts, and the surface and thumb containers. Lookups stop at the
 * first missing ID, which NullChecks.reportMissingView reports by name. Each lookup's generic
 * result is cast on assignment, so a child of the wrong widget class throws ClassCastException
 * rather than being reported.
 */
package com.chat.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.video.R;

import wkim.co.NullChecks;

public final class VideoLayoutNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockScreen;

  /**
   * Must be a SeekBar, while loading and bottomProgressbar only need to be ProgressBar. A plain
   * ProgressBar under the progress ID therefore fails its cast in bind.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final ImageView start;

  /**
   * surfaceContainer and thumb must both be RelativeLayout; any other container class under these
   * IDs fails its cast in bind.
   */
  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  public VideoLayoutNormalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgressbar,
      @NonNull TextView current, @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull ProgressBar loading, @NonNull ImageView lockScreen,
      @NonNull SeekBar progress, @NonNull ImageView smallClose, @NonNull ImageView start,
      @NonNull RelativeLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull TextView title, @NonNull TextView total) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.progress = progress;
    this.smallClose = smallClose;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLayoutNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLayoutNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it by hand when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.video_layout_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLayoutNormalBinding bind(@NonNull View rootView) {
    int id;
    // IDs are searched in alphabetical order of their names, from back to total, and id is
    // reassigned before each search. After a break, id names the first missing view in that order.
    // For example, if lock_screen is absent, the eight views before it were found, id equals
    // R.id.lock_screen, and progress through total are skipped.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants but not the root itself, so only a child
      // can match.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a root of another type throws
      // ClassCastException here.
      return new VideoLayoutNormalBinding((RelativeLayout) rootView, back, backTiny,
          bottomProgressbar, current, fullscreen, layoutBottom, layoutTop, loading, lockScreen,
          progress, smallClose, start, surfaceContainer, thumb, title, total);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so the message
    // names the layout entry that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
