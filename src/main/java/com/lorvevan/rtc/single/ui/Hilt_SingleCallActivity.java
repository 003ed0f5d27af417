/*
 * Base activity that sets up Hilt dependency injection for SingleCallActivity. A listener added in
 * the constructor calls inject() once the activity's context becomes available. inject() casts the
 * lazily created component to SingleCallActivity_GeneratedInjector to fill the activity's fields.
 * onCreate gives the saved-state holder default view-model creation extras, and onDestroy clears
 * that holder.
 */
package com.lorvevan.rtc.single.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.lorvevan.rtc.base.BaseRtcActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SingleCallActivity<B extends ViewBinding> extends BaseRtcActivity<B> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked creation in componentManager() gives other threads a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lets inject() run its injection at most once, even if the context-available callback fires
   * more than once.
   */
  private boolean injected = false;

  public Hilt_SingleCallActivity() {
    // Runs in the constructor so the listener exists before the context becomes available; added
    // later, it would never trigger inject().
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are set only while the holder is invalid, so a valid holder keeps its existing state.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer check skips locking once the manager exists, and the inner check stops two racing
    // threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager for this activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the activity's members once, through the generated entry point.
   */
  public void inject() {
    if (!injected) {
      // Set before the injection call, so a nested call to inject() returns without injecting
      // again.
      injected = true;
      ((SingleCallActivity_GeneratedInjector) generatedComponent()).injectSingleCallActivity(UnsafeCasts.<SingleCallActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().getSavedStateHandleHolder().clear();
  }
}
