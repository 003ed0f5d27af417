/*
 * Wraps the inflated temporary-chat banner layout, keeping its root LinearLayout and the two
 * LinearLayout children with ids btnAddfriend and btnBlacklist. Both inflate overloads build the
 * view tree unattached and pass its root to bind. bind looks the children up by id and reports the
 * first missing one through NullChecks.fail. The root is stored twice, as rootView and as
 * tempChatBannerLayout.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class TempChatBannerBinding implements ViewBinding {

   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final LinearLayout btnAddfriend;
   @NonNull
   public final LinearLayout btnBlacklist;
   @NonNull
   public final LinearLayout tempChatBannerLayout;

   public TempChatBannerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAddfriend, 
      @NonNull LinearLayout btnBlacklist, @NonNull LinearLayout tempChatBannerLayout) {
      this.rootView = rootView;
      this.btnAddfriend = btnAddfriend;
      this.btnBlacklist = btnBlacklist;
      this.tempChatBannerLayout = tempChatBannerLayout;
   }

   @NonNull
   public static TempChatBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false keeps the returned view as the layout root, so bind can search
      // it. parent still supplies layout params here, and it must be non-null whenever
      // attachToParent is true because addView is then called on it.
      View root = inflater.inflate(R.layout.temp_chat_banner, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static TempChatBannerBinding bind(@NonNull View rootView) {
      // id of the view currently looked up, reported when it is missing
      int id = R.id.btnAddfriend;
      LinearLayout btnAddfriend = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (btnAddfriend != null) {
         id = R.id.btnBlacklist;
         LinearLayout btnBlacklist = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
         if (btnBlacklist != null) {
            // The banner layout is the root itself, so the root must be a LinearLayout or this
            // cast throws ClassCastException.
            LinearLayout tempChatBannerLayout = (LinearLayout)rootView;
            return new TempChatBannerBinding(tempChatBannerLayout, btnAddfriend, btnBlacklist, tempChatBannerLayout);
         }
      }

      NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
   }

   @NonNull
   public static TempChatBannerBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
