/*
 * Base layer under ChooseContacts2Activity that adds Hilt injection to a WKBaseActivity. The
 * constructor registers a context-available listener that calls inject. inject takes the component
 * from the lazily built ActivityComponentManager and injects through
 * ChooseContacts2Activity_GeneratedInjector, at most once per instance. onCreate fills the
 * manager's SavedStateHandleHolder after super.onCreate, and onDestroy clears it after
 * super.onDestroy. The default view model factory is wrapped so that Hilt view models can be
 * built.
 */
package com.chat.uikit.contacts.choosecontacts;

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

public abstract class Hilt_ChooseContacts2Activity<WKVBinding extends ViewBinding> extends
    WKBaseActivity<WKVBinding> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread reading it outside the lock in componentManager sees a fully built
   * manager; the double-checked pattern depends on this.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * A dedicated lock object, so creating the manager does not synchronize on the activity itself.
   */
  private final Object componentManagerLock = new Object();

  public Hilt_ChooseContacts2Activity() {
    super();
    // Registered in the constructor, so the listener is in place before the activity receives a
    // context.
    _initHiltInternal();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory serves the view models Hilt knows about and passes other requests to
    // the superclass factory given here.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  private void _initHiltInternal() {
    // Inject once a context is available
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Lazily creates the activity component manager, using double-checked locking.
   */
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
   * Called only from componentManager while holding the lock, so at most one manager is built per
   * activity; being public and non-final, it can be overridden.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initSavedStateHandleHolders() {
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are set only when the holder reports itself invalid, so a holder that already has
    // extras is not overwritten.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the saved-state holder after the superclass has finished its own teardown.
    componentManager().getSavedStateHandleHolder().clear();
  }

  /**
   * Guards inject so that the context listener and any direct call together inject only once.
   */
  private boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set before the injector call, so a reentrant inject during injection returns without
      // injecting a second time.
      injected = true;
      ((ChooseContacts2Activity_GeneratedInjector) generatedComponent()).injectChooseContacts2Activity(UnsafeCasts.unsafeCast(this));
    }
  }
}
