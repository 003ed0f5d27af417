/*
 * Base class that wires injection into GroupServiceActivity. The constructor registers a listener,
 * so inject() runs once the activity's context becomes available. inject() takes the activity
 * component from a lazily built ActivityComponentManager and passes the activity to
 * GroupServiceActivity_GeneratedInjector. The same manager's SavedStateHandleHolder gets creation
 * extras in onCreate and is cleared in onDestroy.
 */
package com.chat.store.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.chat.base.kotlin.base.WKComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupServiceActivity extends WKComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked read in componentManager() sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so a repeated context callback or a direct second call does nothing.
   */
  private boolean injected = false;

  public Hilt_GroupServiceActivity() {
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

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are set only while the holder reports invalid, so a holder that is already set up
    // keeps its state.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The outer check skips the lock once the manager exists, and the
    // inner check stops two racing threads from each creating one.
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the superclass factory, which serves as the fallback, so
    // registered view models such as GroupServiceViewModel are built with injection.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((GroupServiceActivity_GeneratedInjector) generatedComponent()).injectGroupServiceActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy() and releases the state the holder kept for this activity.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
