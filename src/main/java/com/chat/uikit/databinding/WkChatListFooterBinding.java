/*
 * Wraps the inflated chat-list footer layout: a RelativeLayout root holding two ImageViews and a
 * TextView that are found by id. inflate creates the tree without attaching it, optionally adds it
 * to parent, and hands it to bind. bind checks the three ids in order and, on the first that is
 * absent, reports its resource name through NullChecks.fail.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class WkChatListFooterBinding implements ViewBinding {

   @NonNull
   private final RelativeLayout rootView;
   @NonNull
   public final ImageView srlClassicsArrow;
   @NonNull
   public final ImageView srlClassicsProgress;
   @NonNull
   public final TextView srlClassicsTitle;

   public WkChatListFooterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView srlClassicsArrow, 
      @NonNull ImageView srlClassicsProgress, @NonNull TextView srlClassicsTitle) {
      this.rootView = rootView;
      this.srlClassicsArrow = srlClassicsArrow;
      this.srlClassicsProgress = srlClassicsProgress;
      this.srlClassicsTitle = srlClassicsTitle;
   }

   @NonNull
   public static WkChatListFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // parent only supplies layout params here; when attachToParent is true it must be non-null,
      // since addView is then called on it.
      View root = inflater.inflate(R.layout.wk_chat_list_footer, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static WkChatListFooterBinding bind(@NonNull View rootView) {
      // id of the view currently looked up, reported when it is missing
      int id = R.id.srl_classics_arrow;
      // Each lookup is nested inside the previous success, so id holds the first id that was not
      // found when control falls through to the failure call.
      ImageView srlClassicsArrow = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsArrow != null) {
         id = R.id.srl_classics_progress;
         ImageView srlClassicsProgress = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (srlClassicsProgress != null) {
            id = R.id.srl_classics_title;
            TextView srlClassicsTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (srlClassicsTitle != null) {
               return new WkChatListFooterBinding((RelativeLayout)rootView, srlClassicsArrow, srlClassicsProgress, srlClassicsTitle);
            }
         }
      }

      // If arrow and progress are found but title is missing, id is srl_classics_title and the
      // message ends with that view's full resource name.
      NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
   }

   @NonNull
   public static WkChatListFooterBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
