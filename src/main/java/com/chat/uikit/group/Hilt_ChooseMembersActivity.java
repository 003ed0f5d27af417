/*
 * Base for ChooseMembersActivity that ties it to an activity component. The constructor registers
 * a listener so that fields are injected once the context is available, and the component manager
 * is created lazily on first use. onCreate and onDestroy prepare and clear the saved-state handle
 * holder. getDefaultViewModelProviderFactory wraps the parent factory so that view models can come
 * from the component.
 */
package com.chat.uikit.group;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.chat.base.base.WKBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChooseMembersActivity<WKVBinding extends ViewBinding> extends WKBaseActivity<WKVBinding> implements GeneratedComponentManagerHolder {
   /**
    * volatile, so a manager published by one thread during the double-checked creation in
    * componentManager() is seen fully built by other threads.
    */
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   /**
    * Makes inject() run its injection only once, even if the context listener fires again or
    * inject is called directly.
    */
   private boolean injected = false;

   public Hilt_ChooseMembersActivity() {
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ChooseMembersActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolders() {
      dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder reports itself invalid.
      if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked lazy creation
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * Public and not final, so a subclass can supply a different manager; componentManager() calls
    * it at most once per activity because it caches the result.
    */
   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         // The flag is set before the injection call, so a nested inject() during injection does
         // nothing.
         this.injected = true;
         ((ChooseMembersActivity_GeneratedInjector)this.generatedComponent()).injectChooseMembersActivity((ChooseMembersActivity)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initSavedStateHandleHolders();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
