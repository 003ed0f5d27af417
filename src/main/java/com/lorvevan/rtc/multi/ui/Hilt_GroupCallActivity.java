/*
 * Base class between BaseRtcActivity and GroupCallActivity that ties Hilt into the activity
 * lifecycle. Constructing it registers a listener that injects fields once a context is available;
 * the activity component manager is created lazily and shared by injection, the ViewModel factory
 * and the SavedStateHandle holder. onCreate primes that holder with creation extras and onDestroy
 * clears it.
 */
package com.lorvevan.rtc.multi.ui;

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

public abstract class Hilt_GroupCallActivity<B extends ViewBinding> extends BaseRtcActivity<B> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, together with the lock below, so the double-checked creation in componentManager
   * publishes one manager to every thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so the fields are assigned at most once, even if the context callback fires
   * again.
   */
  private boolean injected = false;

  public Hilt_GroupCallActivity() {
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

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate; only an invalid holder receives the default creation extras, so a
    // holder already set is left untouched.
    initSavedStateHandleHolders();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory so ViewModels created for this activity go through Hilt's
    // activity-level factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing happens after super.onDestroy, releasing the holder's state once the activity is
    // torn down.
    componentManager().getSavedStateHandleHolder().clear();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((GroupCallActivity_GeneratedInjector) generatedComponent()).injectGroupCallActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
