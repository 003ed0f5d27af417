/*
 * Gives the multi-party call screen typed access to its controls, labels, participant list and
 * timer, each found once by id. inflate creates the LinearLayout tree and passes it to bind. bind
 * looks up fifteen required children in a fixed order and builds the binding only if every one is
 * present. Each lookup result is cast to the declared field type, so a view of another class under
 * the same id throws ClassCastException. On the first absent id, bind reports that id's resource
 * name through NullChecks.fail instead of building the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

/**
 * Every field is final and public, so screen code reads views straight from the binding and cannot
 * swap them after construction.
 */
public final class ActLivekitMultiCallLayoutBinding implements ViewBinding {
   /**
    * Root of the inflated layout, returned by getRoot; bind casts it to LinearLayout only after
    * all fifteen children are found.
    */
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final AppCompatImageView addIv;
   @NonNull
   public final AppCompatImageView cameraIv;
   @NonNull
   public final FrameLayout cameraView;
   @NonNull
   public final AppCompatImageView hangUpIv;
   @NonNull
   public final AppCompatImageView microphoneIv;
   @NonNull
   public final TextView microphoneTv;
   @NonNull
   public final FrameLayout microphoneView;
   @NonNull
   public final AppCompatImageView minimizeIv;
   /**
    * The participant list view; this binding only finds it and sets no adapter or layout manager.
    */
   @NonNull
   public final RecyclerView participantRecyclerView;
   @NonNull
   public final AppCompatImageView speakerIv;
   @NonNull
   public final TextView speakerTv;
   @NonNull
   public final FrameLayout speakerView;
   /**
    * Held as a FrameLayout rather than an image view, so bind casts the view under this id to
    * FrameLayout.
    */
   @NonNull
   public final FrameLayout switchCameraIv;
   @NonNull
   public final LinearLayout switchCameraView;
   @NonNull
   public final TextView timeTv;

   /**
    * Stores the views exactly as given and checks none for null, so callers other than bind must
    * pass views that were already found.
    */
   public ActLivekitMultiCallLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView addIv, @NonNull AppCompatImageView cameraIv, @NonNull FrameLayout cameraView, @NonNull AppCompatImageView hangUpIv, @NonNull AppCompatImageView microphoneIv, @NonNull TextView microphoneTv, @NonNull FrameLayout microphoneView, @NonNull AppCompatImageView minimizeIv, @NonNull RecyclerView participantRecyclerView, @NonNull AppCompatImageView speakerIv, @NonNull TextView speakerTv, @NonNull FrameLayout speakerView, @NonNull FrameLayout switchCameraIv, @NonNull LinearLayout switchCameraView, @NonNull TextView timeTv) {
      this.rootView = rootView;
      this.addIv = addIv;
      this.cameraIv = cameraIv;
      this.cameraView = cameraView;
      this.hangUpIv = hangUpIv;
      this.microphoneIv = microphoneIv;
      this.microphoneTv = microphoneTv;
      this.microphoneView = microphoneView;
      this.minimizeIv = minimizeIv;
      this.participantRecyclerView = participantRecyclerView;
      this.speakerIv = speakerIv;
      this.speakerTv = speakerTv;
      this.speakerView = speakerView;
      this.switchCameraIv = switchCameraIv;
      this.switchCameraView = switchCameraView;
      this.timeTv = timeTv;
   }

   /**
    * Passes false to the inflater and attaches by hand so that bind always receives the layout's
    * own root, not the parent; parent must be non-null when attachToParent is true or addView
    * throws NullPointerException.
    */
   @NonNull
   public static ActLivekitMultiCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.act_livekit_multi_call_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * rootView must contain all fifteen ids among the views under it, since each lookup searches
    * beneath rootView.
    */
   @NonNull
   public static ActLivekitMultiCallLayoutBinding bind(@NonNull View rootView) {
      // Lookups run in declaration order, and id is reassigned before each one so the failure path
      // below knows which view was missing.
      int id = R.id.addIv;
      AppCompatImageView addIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
      if (addIv != null) {
         id = R.id.cameraIv;
         AppCompatImageView cameraIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
         if (cameraIv != null) {
            id = R.id.cameraView;
            FrameLayout cameraView = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (cameraView != null) {
               id = R.id.hangUpIv;
               AppCompatImageView hangUpIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
               if (hangUpIv != null) {
                  id = R.id.microphoneIv;
                  AppCompatImageView microphoneIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                  if (microphoneIv != null) {
                     id = R.id.microphoneTv;
                     TextView microphoneTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (microphoneTv != null) {
                        id = R.id.microphoneView;
                        FrameLayout microphoneView = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                        if (microphoneView != null) {
                           id = R.id.minimizeIv;
                           AppCompatImageView minimizeIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                           if (minimizeIv != null) {
                              id = R.id.participantRecyclerView;
                              RecyclerView participantRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                              if (participantRecyclerView != null) {
                                 id = R.id.speakerIv;
                                 AppCompatImageView speakerIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                                 if (speakerIv != null) {
                                    id = R.id.speakerTv;
                                    TextView speakerTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (speakerTv != null) {
                                       id = R.id.speakerView;
                                       FrameLayout speakerView = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                                       if (speakerView != null) {
                                          id = R.id.switchCameraIv;
                                          FrameLayout switchCameraIv = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                                          if (switchCameraIv != null) {
                                             id = R.id.switchCameraView;
                                             LinearLayout switchCameraView = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                             if (switchCameraView != null) {
                                                id = R.id.timeTv;
                                                TextView timeTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (timeTv != null) {
                                                   // Reached only when all fifteen lookups succeeded;
                                                   // the root cast happens here, after the children
                                                   // were verified.
                                                   ActLivekitMultiCallLayoutBinding binding = new ActLivekitMultiCallLayoutBinding((LinearLayout)rootView, addIv, cameraIv, cameraView, hangUpIv, microphoneIv, microphoneTv, microphoneView, minimizeIv, participantRecyclerView, speakerIv, speakerTv, speakerView, switchCameraIv, switchCameraView, timeTv);
                                                   return binding;
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Failure path: id still holds the first id whose lookup returned null. For example, if
      // speakerTv is absent, id is R.id.speakerTv and the message ends with its resource name.
      String resourceName = rootView.getResources().getResourceName(id);
      String prefix = "Missing required view with ID: ";
      NullChecks.fail(prefix.concat(resourceName));
      return null;
   }

   /**
    * Shortcut with no parent: the layout gets no layout params from a parent and is left detached.
    */
   @NonNull
   public static ActLivekitMultiCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      ActLivekitMultiCallLayoutBinding binding = inflate(inflater, (ViewGroup)null, false);
      return binding;
   }

   /**
    * Returns the same LinearLayout captured in bind, typed more narrowly than View.
    */
   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
