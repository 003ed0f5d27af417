/*
 * Binds a chat item view for a peer-to-peer call entry, exposing the bubble, content text and type
 * icon as typed fields. bind requires callView, contentTv and typeIv in that order and reports the
 * first missing id through NullChecks.fail. The root LinearLayout is also exposed as
 * contentLayout.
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

import com.chat.base.views.BubbleLayout;
import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class ChatItemP2pVideoCallBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final BubbleLayout callView;
   /**
    * Same object as rootView; bind passes the root for both.
    */
   @NonNull
   public final LinearLayout contentLayout;
   @NonNull
   public final TextView contentTv;
   @NonNull
   public final AppCompatImageView typeIv;

   public ChatItemP2pVideoCallBinding(@NonNull LinearLayout rootView, @NonNull BubbleLayout callView, @NonNull LinearLayout contentLayout, @NonNull TextView contentTv, @NonNull AppCompatImageView typeIv) {
      this.rootView = rootView;
      this.callView = callView;
      this.contentLayout = contentLayout;
      this.contentTv = contentTv;
      this.typeIv = typeIv;
   }

   @NonNull
   public static ChatItemP2pVideoCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching so bind receives this item's own root; a parent given here
      // still shapes the layout params, and attachment happens by hand when requested.
      View root = inflater.inflate(R.layout.chat_item_p2p_video_call, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ChatItemP2pVideoCallBinding bind(@NonNull View rootView) {
      int id = R.id.callView;
      BubbleLayout callView = (BubbleLayout)ViewBindings.findChildViewById(rootView, id);
      if (callView != null) {
         // Cast only after callView is found, so a missing callView is reported before a wrong
         // root type.
         LinearLayout root = (LinearLayout)rootView;
         id = R.id.contentTv;
         TextView contentTv = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (contentTv != null) {
            id = R.id.typeIv;
            AppCompatImageView typeIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
            if (typeIv != null) {
               ChatItemP2pVideoCallBinding binding = new ChatItemP2pVideoCallBinding(root, callView, root, contentTv, typeIv);
               return binding;
            }
         }
      }

      // id is the first lookup that returned null, for example R.id.typeIv when the bubble and
      // text exist but the icon does not.
      String resourceName = rootView.getResources().getResourceName(id);
      String prefix = "Missing required view with ID: ";
      NullChecks.fail(prefix.concat(resourceName));
      return null;
   }

   /**
    * Inflates with no parent and leaves the view detached.
    */
   @NonNull
   public static ChatItemP2pVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
      ChatItemP2pVideoCallBinding binding = inflate(inflater, (ViewGroup)null, false);
      return binding;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
