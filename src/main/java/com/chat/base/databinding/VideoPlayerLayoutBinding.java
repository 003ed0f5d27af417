/*
 * Binds video_player_layout, rooted in a ConstraintLayout, to eighteen typed child views: image
 * views, progress bars, a seek bar, text views and nested layouts. Both inflate overloads end in
 * bind, which looks up every child in declaration order and stops at the first one that is absent.
 * A holder therefore exists only when all eighteen are present. Every field is final and set once
 * in the constructor.
 */
package com.chat.base.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class VideoPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * These two layouts are bound like any other child. A view nested inside them is still reachable
   * by bind, because each lookup searches whole subtrees below the root.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockScreen;

  /**
   * progress is a SeekBar, whereas bottomProgressbar and loading are plain ProgressBars. Only this
   * field carries the SeekBar API, such as its change listener.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final TextView speed;

  @NonNull
  public final ImageView start;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView timeCenter;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  /**
   * All nineteen parameters are positional, and many share a type: six ImageViews, five TextViews,
   * two ProgressBars and two RelativeLayouts. A reordered argument compiles silently and wires the
   * wrong view, so this order must match the call in bind.
   */
  private VideoPlayerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgressbar,
      @NonNull TextView current, @NonNull ImageView fullscreen,
      @NonNull ConstraintLayout layoutBottom, @NonNull LinearLayout layoutTop,
      @NonNull ProgressBar loading, @NonNull ImageView lockScreen, @NonNull SeekBar progress,
      @NonNull ImageView smallClose, @NonNull TextView speed, @NonNull ImageView start,
      @NonNull RelativeLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull TextView timeCenter, @NonNull TextView title, @NonNull TextView total) {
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
    this.speed = speed;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.timeCenter = timeCenter;
    this.title = title;
    this.total = total;
  }

  /**
   * The return type is ConstraintLayout rather than View, so callers can use the root's layout API
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, with attachToRoot false. The root is added to
    // parent once, by addView, when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. At a break it names the view that was not found, and later
    // views are never searched. For example, a root lacking only lock_screen passes the first
    // eight lookups and reports lock_screen.
    int id;
    missingId: {
      id = R.id.back;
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

      // Each lookup also fixes the type, because findChildViewById returns its generic type. A
      // view with this id that is not a ConstraintLayout fails with ClassCastException at this
      // assignment, not with the missing-view report.
      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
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

      id = R.id.time_center;
      TextView timeCenter = ViewBindings.findChildViewById(rootView, id);
      if (timeCenter == null) {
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

      // The arguments follow the constructor's parameter order exactly. The root cast assumes the
      // layout root is a ConstraintLayout and throws ClassCastException otherwise.
      return new VideoPlayerLayoutBinding((ConstraintLayout) rootView, back, backTiny,
          bottomProgressbar, current, fullscreen, layoutBottom, layoutTop, loading, lockScreen,
          progress, smallClose, speed, start, surfaceContainer, thumb, timeCenter, title, total);
    }
    // getResourceName turns the saved id into a package:type/entry string for the message. The
    // return null after failNull is reached only if failNull returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
