/*
 * Connects the activity to its Hilt component. It injects fields once the context is available,
 * manages saved-state data for Hilt view models, and sends default view model creation through
 * Hilt. The component manager is built lazily and shared by inject(), the lifecycle methods and
 * generatedComponent(). onCreate prepares the saved-state holder after super.onCreate, and
 * onDestroy clears it, so the holder's data lasts only as long as this activity instance.
 */
package com.chat.wkvip.vipcenter;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.chat.base.kotlin.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VipCenterActivity<VB extends ViewBinding, VM extends ViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_VipCenterActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registering the listener in the constructor makes injection run when the context becomes
    // available during creation, not in the constructor, where no context exists yet.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field and the lock mean concurrent first calls still create only one manager.
    // Later calls skip the lock entirely.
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

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are set only while the holder is invalid, so a holder that is already set up is left
    // unchanged.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().getSavedStateHandleHolder().clear();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models are built by Hilt; any other class falls back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((VipCenterActivity_GeneratedInjector) generatedComponent()).injectVipCenterActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
