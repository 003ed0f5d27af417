/*
 * Abstract base that wires Hilt member injection into the lifecycle of the StoreActivity subclass
 * it is cast to. The constructor registers a context-available listener that calls inject().
 * inject() casts the activity component to StoreActivity_GeneratedInjector and fills the
 * activity's injected members. componentManager() builds the ActivityComponentManager on first
 * use. onCreate and onDestroy set up and clear that manager's SavedStateHandleHolder.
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

/**
 * Hilt base class that injects the activity once its context becomes available.
 */
public abstract class Hilt_StoreActivity extends WKComposeActivity
    implements GeneratedComponentManagerHolder {

  /**
   * Assigned lazily by componentManager(); volatile so a thread that skips the lock sees the
   * assigned reference rather than a stale null.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Guards the second null check in componentManager(), so racing callers cannot build two
   * managers.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so a repeated context-available callback or an explicit inject()
   * call does not inject twice.
   */
  private boolean injected = false;

  public Hilt_StoreActivity() {
    // Registering in the constructor puts the listener in place before the activity gets its
    // context, so injection does not depend on subclass code remembering to call inject().
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolders() {
    // Extras are set only when the holder reports itself invalid, so a holder that already has
    // extras keeps them.
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked check skips synchronization on every call after the
    // manager exists.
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
   * Not final, so a subclass may supply its own manager; componentManager() calls it at most once
   * per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // May trigger creation of the manager; inject() casts this component to the entry point
    // interface.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the framework default factory so Hilt view models resolve through the activity
    // component, with the default factory used for other view models.
    return DefaultViewModelFactories.getActivityFactory(
        /* activity= */ this, super.getDefaultViewModelProviderFactory());
  }

  /** Hilt injection entry point. */
  public void inject() {
    if (!injected) {
      injected = true;
      ((StoreActivity_GeneratedInjector) generatedComponent())
          .injectStoreActivity(UnsafeCasts.<StoreActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleared after super.onDestroy so saved-state data held for view models does not outlive this
    // activity.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
