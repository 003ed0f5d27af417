/*
 * Binds the call screen's bottom control bar. Its ConstraintLayout root holds the answer, hang-up,
 * mute, speaker and switch rows, their icons and labels, a Flow helper and two CircleLoadingView
 * instances, each exposed as a public final field. Callers get an instance from either inflate
 * overload or from bind on a view that is already inflated, and inflate always ends in bind. bind
 * looks up each child by id in a fixed order and stops at the first one that is absent, so only
 * one missing id is reported even when several are gone. The root is exposed twice, through
 * getRoot() and as bottomControls.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;
import com.lorvevan.rtc.views.CircleLoadingView;

import wkim.co.NullChecks;

/**
 * Nothing in the class changes a field after construction. Every reference comes from bind or from
 * a direct constructor call.
 */
public final class LayoutBottomControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout answerAudioIv;

  @NonNull
  public final AppCompatImageView answerIV;

  /**
   * answerIv is a FrameLayout and answerIV an AppCompatImageView. Their ids differ only in letter
   * case, and bind looks each one up separately.
   */
  @NonNull
  public final FrameLayout answerIv;

  @NonNull
  public final CircleLoadingView answerLoadingView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than
   * searching for it by id.
   */
  @NonNull
  public final ConstraintLayout bottomControls;

  /**
   * Flow is a ConstraintLayout helper view, looked up by id just like the visible controls.
   */
  @NonNull
  public final Flow buttonFlow;

  @NonNull
  public final TextView connectTv;

  @NonNull
  public final AppCompatImageView hangUpIV;

  @NonNull
  public final LinearLayout llAnswer;

  @NonNull
  public final LinearLayout llHangUp;

  @NonNull
  public final LinearLayout llMute;

  @NonNull
  public final LinearLayout llSpeaker;

  @NonNull
  public final LinearLayout llSwitchAudio;

  @NonNull
  public final LinearLayout llSwitchCamera;

  @NonNull
  public final LinearLayout llSwitchVideo;

  @NonNull
  public final LinearLayout llVideoAnswer;

  @NonNull
  public final AppCompatImageView muteIV;

  @NonNull
  public final TextView muteTv;

  @NonNull
  public final AppCompatImageView speakerIV;

  @NonNull
  public final TextView speakerTv;

  @NonNull
  public final AppCompatImageView switchAudioIV;

  @NonNull
  public final AppCompatImageView switchCameraIV;

  @NonNull
  public final AppCompatImageView switchVideoIV;

  @NonNull
  public final CircleLoadingView videoLoadingView;

  /**
   * The parameter order must match the argument list built in bind. Swapping two parameters of the
   * same type, such as two LinearLayouts, would still compile but would bind the wrong views.
   */
  public LayoutBottomControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerAudioIv, @NonNull AppCompatImageView answerIV,
      @NonNull FrameLayout answerIv, @NonNull CircleLoadingView answerLoadingView,
      @NonNull ConstraintLayout bottomControls, @NonNull Flow buttonFlow,
      @NonNull TextView connectTv, @NonNull AppCompatImageView hangUpIV,
      @NonNull LinearLayout llAnswer, @NonNull LinearLayout llHangUp, @NonNull LinearLayout llMute,
      @NonNull LinearLayout llSpeaker, @NonNull LinearLayout llSwitchAudio,
      @NonNull LinearLayout llSwitchCamera, @NonNull LinearLayout llSwitchVideo,
      @NonNull LinearLayout llVideoAnswer, @NonNull AppCompatImageView muteIV,
      @NonNull TextView muteTv, @NonNull AppCompatImageView speakerIV, @NonNull TextView speakerTv,
      @NonNull AppCompatImageView switchAudioIV, @NonNull AppCompatImageView switchCameraIV,
      @NonNull AppCompatImageView switchVideoIV, @NonNull CircleLoadingView videoLoadingView) {
    this.rootView = rootView;
    this.answerAudioIv = answerAudioIv;
    this.answerIV = answerIV;
    this.answerIv = answerIv;
    this.answerLoadingView = answerLoadingView;
    this.bottomControls = bottomControls;
    this.buttonFlow = buttonFlow;
    this.connectTv = connectTv;
    this.hangUpIV = hangUpIV;
    this.llAnswer = llAnswer;
    this.llHangUp = llHangUp;
    this.llMute = llMute;
    this.llSpeaker = llSpeaker;
    this.llSwitchAudio = llSwitchAudio;
    this.llSwitchCamera = llSwitchCamera;
    this.llSwitchVideo = llSwitchVideo;
    this.llVideoAnswer = llVideoAnswer;
    this.muteIV = muteIV;
    this.muteTv = muteTv;
    this.speakerIV = speakerIV;
    this.speakerTv = speakerTv;
    this.switchAudioIV = switchAudioIV;
    this.switchCameraIV = switchCameraIV;
    this.switchVideoIV = switchVideoIV;
    this.videoLoadingView = videoLoadingView;
  }

  /**
   * Returns the ConstraintLayout the binding was created from, which is the view a caller adds to
   * a parent or window.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to turn them
    // into layout params until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so inflate returns the layout's own root rather than parent. bind must
    // receive that root, and the attaching is then done by hand.
    View root = inflater.inflate(R.layout.layout_bottom_controls, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each successful lookup falls through toward the return inside this block. Only a break
    // reaches the error path after it.
    missingId: {
      // Each step stores the id before searching, so after a break, id names exactly the view that
      // could not be found.
      id = R.id.answerAudioIv;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id.
      LinearLayout answerAudioIv = ViewBindings.findChildViewById(rootView, id);
      if (answerAudioIv == null) {
        break missingId;
      }

      id = R.id.answerIV;
      // The result is cast to the declared type on assignment. A view that has this id but a
      // different class therefore throws ClassCastException instead of taking the break.
      AppCompatImageView answerIV = ViewBindings.findChildViewById(rootView, id);
      if (answerIV == null) {
        break missingId;
      }

      id = R.id.answerIv;
      FrameLayout answerIv = ViewBindings.findChildViewById(rootView, id);
      if (answerIv == null) {
        break missingId;
      }

      id = R.id.answerLoadingView;
      CircleLoadingView answerLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (answerLoadingView == null) {
        break missingId;
      }

      // bottomControls is the root itself, so it is cast rather than searched for. A root that is
      // not a ConstraintLayout throws ClassCastException here instead of reaching the missing-id
      // path.
      ConstraintLayout bottomControls = (ConstraintLayout) rootView;

      id = R.id.buttonFlow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      id = R.id.connectTv;
      TextView connectTv = ViewBindings.findChildViewById(rootView, id);
      if (connectTv == null) {
        break missingId;
      }

      id = R.id.hangUpIV;
      AppCompatImageView hangUpIV = ViewBindings.findChildViewById(rootView, id);
      if (hangUpIV == null) {
        break missingId;
      }

      id = R.id.llAnswer;
      LinearLayout llAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswer == null) {
        break missingId;
      }

      id = R.id.llHangUp;
      LinearLayout llHangUp = ViewBindings.findChildViewById(rootView, id);
      if (llHangUp == null) {
        break missingId;
      }

      id = R.id.llMute;
      LinearLayout llMute = ViewBindings.findChildViewById(rootView, id);
      if (llMute == null) {
        break missingId;
      }

      id = R.id.llSpeaker;
      LinearLayout llSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (llSpeaker == null) {
        break missingId;
      }

      id = R.id.llSwitchAudio;
      LinearLayout llSwitchAudio = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchAudio == null) {
        break missingId;
      }

      id = R.id.llSwitchCamera;
      LinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchCamera == null) {
        break missingId;
      }

      id = R.id.llSwitchVideo;
      LinearLayout llSwitchVideo = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchVideo == null) {
        break missingId;
      }

      id = R.id.llVideoAnswer;
      LinearLayout llVideoAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llVideoAnswer == null) {
        break missingId;
      }

      id = R.id.muteIV;
      AppCompatImageView muteIV = ViewBindings.findChildViewById(rootView, id);
      if (muteIV == null) {
        break missingId;
      }

      id = R.id.muteTv;
      TextView muteTv = ViewBindings.findChildViewById(rootView, id);
      if (muteTv == null) {
        break missingId;
      }

      id = R.id.speakerIV;
      AppCompatImageView speakerIV = ViewBindings.findChildViewById(rootView, id);
      if (speakerIV == null) {
        break missingId;
      }

      id = R.id.speakerTv;
      TextView speakerTv = ViewBindings.findChildViewById(rootView, id);
      if (speakerTv == null) {
        break missingId;
      }

      id = R.id.switchAudioIV;
      AppCompatImageView switchAudioIV = ViewBindings.findChildViewById(rootView, id);
      if (switchAudioIV == null) {
        break missingId;
      }

      id = R.id.switchCameraIV;
      AppCompatImageView switchCameraIV = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraIV == null) {
        break missingId;
      }

      id = R.id.switchVideoIV;
      AppCompatImageView switchVideoIV = ViewBindings.findChildViewById(rootView, id);
      if (switchVideoIV == null) {
        break missingId;
      }

      // This is the last of 23 lookups. Their order decides which id is reported when more than
      // one view is absent.
      id = R.id.videoLoadingView;
      CircleLoadingView videoLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingView == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view. rootView is cast again for the root field,
      // so rootView and bottomControls refer to the same object.
      return new LayoutBottomControlsBinding((ConstraintLayout) rootView, answerAudioIv, answerIV,
          answerIv, answerLoadingView, bottomControls, buttonFlow, connectTv, hangUpIV, llAnswer,
          llHangUp, llMute, llSpeaker, llSwitchAudio, llSwitchCamera, llSwitchVideo, llVideoAnswer,
          muteIV, muteTv, speakerIV, speakerTv, switchAudioIV, switchCameraIV, switchVideoIV,
          videoLoadingView);
    }
    // getResourceName turns the int id into a name of the form package:id/entry. For example, if
    // answerAudioIv and answerIV are found but answerIv is not, id holds R.id.answerIv and the
    // message ends in id/answerIv.
    String missingId = rootView.getResources().getResourceName(id);
    // The fixed prefix is joined to one resource name, so each failure names a single view.
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
