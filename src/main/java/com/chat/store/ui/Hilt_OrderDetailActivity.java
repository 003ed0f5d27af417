/*
 * Base class that wires injection into OrderDetailActivity. The constructor registers a
 * context-available listener that calls inject(). inject() casts the component from a lazily
 * created ActivityComponentManager to OrderDetailActivity_GeneratedInjector and injects this
 * activity once. The manager's SavedStateHandleHolder receives creation extras in onCreate and is
 * cleared in onDestroy, so both callbacks rely on the same manager instance.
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

public abstract class Hilt_OrderDetailActivity extends WKComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread skipping the lock in componentManager() still sees a completely
   * constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * inject() sets this flag before injecting, so a second call makes no second injection.
   */
  private boolean injected = false;

  public Hilt_OrderDetailActivity() {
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
    // The holder gets the default creation extras only when it reports invalid, and a configured
    // holder is left untouched.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check avoids locking after creation. The second check, under the lock, stops
    // concurrent callers from building two managers.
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
    // Superclass factory passed as the fallback for view models Hilt does not register.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((OrderDetailActivity_GeneratedInjector) generatedComponent()).injectOrderDetailActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holder after the superclass teardown has finished.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
