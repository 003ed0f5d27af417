/*
 * Binds the fragment_conversation_archive layout, whose top view is itself the RecyclerView, so
 * bind needs no child lookups. It casts the root and stores it both as the private rootView
 * returned by getRoot and as the public recyclerView field.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class FragmentConversationArchiveBinding implements ViewBinding {
   @NonNull
   private final RecyclerView rootView;
   @NonNull
   public final RecyclerView recyclerView;

   public FragmentConversationArchiveBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   @Override
   @NonNull
   public RecyclerView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentConversationArchiveBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static FragmentConversationArchiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passes parent only so LayoutParams can be built. Attaching, which needs a non-null parent,
      // happens below.
      View root = inflater.inflate(R.layout.fragment_conversation_archive, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentConversationArchiveBinding bind(@NonNull View rootView) {
      // A null rootView is reported to NullChecks.fail by name instead of reaching the cast.
      if (rootView == null) {
         NullChecks.fail("rootView");
         return null;
      } else {
         // Throws ClassCastException if the layout's top view is not a RecyclerView.
         RecyclerView recyclerView = (RecyclerView)rootView;
         return new FragmentConversationArchiveBinding((RecyclerView)rootView, recyclerView);
      }
   }
}
