/*
 * Binds the views of the call screen layout to typed fields, so screen code reaches each renderer,
 * image, text and included sub-layout without its own lookups. inflate builds the view tree and
 * hands it to bind. bind finds every required child by id, wraps the three included layouts in
 * their own bindings and stores everything in one object whose fields are all final. When a
 * required view is absent, bind stops at the first missing id and reports its resource name
 * through NullChecks.fail. getRoot returns the top ConstraintLayout, which is also exposed as
 * callMainLayout.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvevan.rtc.R;

import io.livekit.android.renderer.SurfaceViewRenderer;

import wkim.co.NullChecks;

public final class ActCallLayoutBinding implements ViewBinding {
   /**
    * The top view of the inflated layout; bind casts the root to ConstraintLayout, so a layout
    * with another root type throws ClassCastException.
    */
   @NonNull
   private final ConstraintLayout rootView;
   /**
    * Binding for an included layout, built from the child found under the bottomControls id rather
    * than stored as a plain view.
    */
   @NonNull
   public final LayoutBottomControlsBinding bottomControls;
   /**
    * Same object as rootView: bind passes the root for both arguments.
    */
   @NonNull
   public final ConstraintLayout callMainLayout;
   @NonNull
   public final SurfaceViewRenderer fullRenderer;
   @NonNull
   public final AppCompatImageView incomingVideoBgIv;
   @NonNull
   public final AppCompatImageView minimizeIv;
   @NonNull
   public final SurfaceViewRenderer smallRenderer;
   @NonNull
   public final TextView timeTv;
   @NonNull
   public final LayoutUserInfoBinding userInfoLayout;
   @NonNull
   public final LayoutVideoCallUserInfoBinding videoCallUserInfoLayout;

   public ActCallLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutBottomControlsBinding bottomControls, @NonNull ConstraintLayout callMainLayout, @NonNull SurfaceViewRenderer fullRenderer, @NonNull AppCompatImageView incomingVideoBgIv, @NonNull AppCompatImageView minimizeIv, @NonNull SurfaceViewRenderer smallRenderer, @NonNull TextView timeTv, @NonNull LayoutUserInfoBinding userInfoLayout, @NonNull LayoutVideoCallUserInfoBinding videoCallUserInfoLayout) {
      this.rootView = rootView;
      this.bottomControls = bottomControls;
      this.callMainLayout = callMainLayout;
      this.fullRenderer = fullRenderer;
      this.incomingVideoBgIv = incomingVideoBgIv;
      this.minimizeIv = minimizeIv;
      this.smallRenderer = smallRenderer;
      this.timeTv = timeTv;
      this.userInfoLayout = userInfoLayout;
      this.videoCallUserInfoLayout = videoCallUserInfoLayout;
   }

   /**
    * Inflates with attachToParent false so the inflater only uses parent for layout params, then
    * adds the view itself when asked; parent must be non-null when attachToParent is true.
    */
   @NonNull
   public static ActCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.act_call_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActCallLayoutBinding bind(@NonNull View rootView) {
      // id always holds the id of the latest lookup, so when a check fails it names the first
      // missing view in this fixed order.
      int id = R.id.bottomControls;
      View childView = ViewBindings.findChildViewById(rootView, id);
      if (childView != null) {
         // The included view is handed to its own binding class; here only its presence is
         // checked.
         LayoutBottomControlsBinding bottomControlsBinding = LayoutBottomControlsBinding.bind(childView);
         ConstraintLayout root = (ConstraintLayout)rootView;
         LayoutBottomControlsBinding bottomControls = bottomControlsBinding;
         id = R.id.fullRenderer;
         SurfaceViewRenderer fullRenderer = (SurfaceViewRenderer)ViewBindings.findChildViewById(rootView, id);
         if (fullRenderer != null) {
            id = R.id.incomingVideoBgIv;
            AppCompatImageView incomingVideoBgIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
            if (incomingVideoBgIv != null) {
               id = R.id.minimizeIv;
               AppCompatImageView minimizeIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
               if (minimizeIv != null) {
                  id = R.id.smallRenderer;
                  SurfaceViewRenderer smallRenderer = (SurfaceViewRenderer)ViewBindings.findChildViewById(rootView, id);
                  if (smallRenderer != null) {
                     id = R.id.timeTv;
                     TextView timeTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (timeTv != null) {
                        id = R.id.userInfoLayout;
                        View includeView = ViewBindings.findChildViewById(rootView, id);
                        if (includeView != null) {
                           LayoutUserInfoBinding userInfoLayout = LayoutUserInfoBinding.bind(includeView);
                           id = R.id.videoCallUserInfoLayout;
                           includeView = ViewBindings.findChildViewById(rootView, id);
                           if (includeView != null) {
                              LayoutVideoCallUserInfoBinding videoCallUserInfoLayout = LayoutVideoCallUserInfoBinding.bind(includeView);
                              ActCallLayoutBinding binding = new ActCallLayoutBinding(root, bottomControls, root, fullRenderer, incomingVideoBgIv, minimizeIv, smallRenderer, timeTv, userInfoLayout, videoCallUserInfoLayout);
                              return binding;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached when any lookup above returned null; the resource name of the last id tried
      // becomes the failure message. For example, a missing timeTv is reported after the five
      // earlier views were found.
      String resourceName = rootView.getResources().getResourceName(id);
      String prefix = "Missing required view with ID: ";
      NullChecks.fail(prefix.concat(resourceName));
      return null;
   }

   /**
    * Convenience form with no parent: the view gets no layout params from a parent and is not
    * attached.
    */
   @NonNull
   public static ActCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      ActCallLayoutBinding binding = inflate(inflater, (ViewGroup)null, false);
      return binding;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
