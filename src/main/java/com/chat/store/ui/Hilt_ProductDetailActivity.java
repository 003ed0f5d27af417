/*
 * Base class that wires injection into ProductDetailActivity. A listener added in the constructor
 * calls inject() once a context is available. The activity component then comes from an
 * ActivityComponentManager created on first use, and ProductDetailActivity_GeneratedInjector fills
 * the activity's fields a single time. onCreate gives the manager's SavedStateHandleHolder its
 * creation extras, and onDestroy clears it, pairing setup and release around the activity's life.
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

public abstract class Hilt_ProductDetailActivity extends WKComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so the lock-free null check in componentManager() never observes a
   * half-built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * inject() flips this flag first, so repeated calls inject only once.
   */
  private boolean injected = false;

  public Hilt_ProductDetailActivity() {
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
    // Extras are set only while the holder is invalid, so existing holder state is kept.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The unlocked test covers the common case after creation, and the
    // locked test makes creation happen once.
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
    // Hilt's activity factory wraps the superclass factory, which builds any view model Hilt does
    // not register.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ProductDetailActivity_GeneratedInjector) generatedComponent()).injectProductDetailActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Called after super.onDestroy() to release this activity's holder state.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
