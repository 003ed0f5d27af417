/*
 * Base activity that connects a WKBaseActivity subclass to Hilt. A listener added in the
 * constructor calls inject() once the context is available, which injects this activity through
 * its component exactly once. The component comes from an ActivityComponentManager created lazily
 * under a lock. That manager also owns a SavedStateHandleHolder: onCreate supplies it with default
 * creation extras when it is invalid, and onDestroy clears it. getDefaultViewModelProviderFactory
 * wraps the base factory so Hilt view models are created from the activity component.
 */
package com.chat.groupmanage.ui;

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

public abstract class Hilt_GroupManageActivityKt<WKVBinding extends ViewBinding> extends WKBaseActivity<WKVBinding> implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock on the fast path, so it must be volatile for the double-checked creation
   * below to be correct.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_GroupManageActivityKt() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Because the listener runs as ComponentActivity starts onCreate, injected fields are ready
    // before code that follows super.onCreate in subclasses.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // An already valid holder keeps its state; only an invalid one receives the activity's default
    // view-model creation extras.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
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

  /**
   * Creates the component manager. This method can be overridden to change the creation behavior.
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
    // Hilt view models go through the activity component, and everything else falls back to the
    // base factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Guards against injecting twice when inject() is reached more than once.
    if (!injected) {
      injected = true;
      ((GroupManageActivityKt_GeneratedInjector) generatedComponent()).injectGroupManageActivityKt(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the holder tied to this activity's component when the activity is torn down.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
