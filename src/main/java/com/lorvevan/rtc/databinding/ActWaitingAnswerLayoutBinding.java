/*
 * Binds the waiting-for-answer screen, holding the answer and hang-up buttons, the avatar, two
 * text labels and two nested user layouts as typed fields. inflate creates the view tree and
 * forwards it to bind. bind checks seven required ids in order and builds the binding only when
 * all are found. A missing id is reported by resource name through NullChecks.fail.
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

public final class ActWaitingAnswerLayoutBinding implements ViewBinding {
   /**
    * Root of the layout; bind casts the passed view to LinearLayout when it builds the binding.
    */
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final AppCompatImageView answerIv;
   @NonNull
   public final AppCompatImageView avatarIv;
   @NonNull
   public final AppCompatImageView hangUpIv;
   @NonNull
   public final TextView nameTv;
   @NonNull
   public final TextView otherTv;
   @NonNull
   public final LinearLayout userLayout;
   /**
    * A separate view from userLayout, found under its own id.
    */
   @NonNull
   public final LinearLayout userLayout1;

   /**
    * Assigns without checks; bind is the path that makes sure each argument was found.
    */
   public ActWaitingAnswerLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView answerIv, @NonNull AppCompatImageView avatarIv, @NonNull AppCompatImageView hangUpIv, @NonNull TextView nameTv, @NonNull TextView otherTv, @NonNull LinearLayout userLayout, @NonNull LinearLayout userLayout1) {
      this.rootView = rootView;
      this.answerIv = answerIv;
      this.avatarIv = avatarIv;
      this.hangUpIv = hangUpIv;
      this.nameTv = nameTv;
      this.otherTv = otherTv;
      this.userLayout = userLayout;
      this.userLayout1 = userLayout1;
   }

   /**
    * Inflates with attachToParent false and then attaches by hand, so the view handed to bind is
    * this layout's root; a null parent with attachToParent true throws NullPointerException.
    */
   @NonNull
   public static ActWaitingAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.act_waiting_answer_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActWaitingAnswerLayoutBinding bind(@NonNull View rootView) {
      // id is updated before every lookup so the failure branch reports the view that was missing,
      // not the last one found.
      int id = R.id.answerIv;
      AppCompatImageView answerIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
      if (answerIv != null) {
         id = R.id.avatarIv;
         AppCompatImageView avatarIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
         if (avatarIv != null) {
            id = R.id.hangUpIv;
            AppCompatImageView hangUpIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
            if (hangUpIv != null) {
               id = R.id.nameTv;
               TextView nameTv = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (nameTv != null) {
                  id = R.id.otherTv;
                  TextView otherTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (otherTv != null) {
                     id = R.id.userLayout;
                     LinearLayout userLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                     if (userLayout != null) {
                        id = R.id.userLayout1;
                        LinearLayout userLayout1 = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                        if (userLayout1 != null) {
                           ActWaitingAnswerLayoutBinding binding = new ActWaitingAnswerLayoutBinding((LinearLayout)rootView, answerIv, avatarIv, hangUpIv, nameTv, otherTv, userLayout, userLayout1);
                           return binding;
                        }
                     }
                  }
               }
            }
         }
      }

      // Runs when a lookup returned null. For example, if nameTv is absent, three views were found
      // before it and the message names the resource for R.id.nameTv.
      String resourceName = rootView.getResources().getResourceName(id);
      String prefix = "Missing required view with ID: ";
      NullChecks.fail(prefix.concat(resourceName));
      return null;
   }

   /**
    * Inflates with no parent and no attachment.
    */
   @NonNull
   public static ActWaitingAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      ActWaitingAnswerLayoutBinding binding = inflate(inflater, (ViewGroup)null, false);
      return binding;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
