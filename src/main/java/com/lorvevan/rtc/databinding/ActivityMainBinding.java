/*
 * Binds the main activity layout, giving typed access to its fragment container and bottom
 * navigation view. bind requires both children and reports the first missing id through
 * NullChecks.fail; the root LinearLayout doubles as the container field.
 */
package com.lorvevan.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvevan.rtc.R;

import wkim.co.NullChecks;

public final class ActivityMainBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   /**
    * Same object as rootView, set from the root in bind.
    */
   @NonNull
   public final LinearLayout container;
   @NonNull
   public final RelativeLayout fragmentContainer;
   @NonNull
   public final BottomNavigationView navigation;

   public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull RelativeLayout fragmentContainer, @NonNull BottomNavigationView navigation) {
      this.rootView = rootView;
      this.container = container;
      this.fragmentContainer = fragmentContainer;
      this.navigation = navigation;
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching so bind gets the layout's own root; attachment, if requested,
      // happens next and needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityMainBinding bind(@NonNull View rootView) {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // even when both children exist.
      LinearLayout root = (LinearLayout)rootView;
      int id = R.id.fragment_container;
      RelativeLayout fragmentContainer = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer != null) {
         id = R.id.navigation;
         BottomNavigationView navigation = (BottomNavigationView)ViewBindings.findChildViewById(rootView, id);
         if (navigation != null) {
            ActivityMainBinding binding = new ActivityMainBinding(root, root, fragmentContainer, navigation);
            return binding;
         }
      }

      // Reached if fragment_container or navigation was not found; id holds whichever lookup
      // failed first.
      String resourceName = rootView.getResources().getResourceName(id);
      String prefix = "Missing required view with ID: ";
      NullChecks.fail(prefix.concat(resourceName));
      return null;
   }

   /**
    * Inflates with no parent and leaves the view detached.
    */
   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      ActivityMainBinding binding = inflate(inflater, (ViewGroup)null, false);
      return binding;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
