/*
 * Hilt base for GroupWaitingActivity, built directly on AppCompatActivity and offering both a
 * default and a content-layout constructor; each registers the context listener that triggers
 * injection. The component manager is created on first use under double-checked locking and backs
 * field injection, the Hilt-aware ViewModel factory and the SavedStateHandle holder that onCreate
 * seeds and onDestroy clears.
 */
package com.lorvevan.rtc.multi.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupWaitingActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_GroupWaitingActivity() {
    _initHiltInternal();
  }

  /**
   * Both constructors must call _initHiltInternal, otherwise an activity built through this one
   * would never have its fields injected.
   */
  public Hilt_GroupWaitingActivity(int contentLayoutId) {
    super(contentLayoutId);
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
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // A holder that already carries extras is not overwritten; only an invalid one receives the
    // default creation extras.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().getSavedStateHandleHolder().clear();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a repeated or re-entrant call during
      // injection does nothing.
      injected = true;
      ((GroupWaitingActivity_GeneratedInjector) generatedComponent()).injectGroupWaitingActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
