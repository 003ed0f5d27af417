/*
 * Builds the app's dependency component on request, with the application itself as its context,
 * and injects the TSApplication fields during onCreate. The injected flag makes any later
 * hiltInternalInject call a no-op, so fields are set only once.
 */
package com.solsario.faychat;

import androidx.annotation.CallSuper;

import com.chat.base.base.BaseApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TSApplication extends BaseApp implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier builds the component with this application wrapped as its context module.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        return DaggerTSApplication_HiltComponents_SingletonC.builder()
            .applicationContextModule(new ApplicationContextModule(Hilt_TSApplication.this)).build();
      }
    });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((TSApplication_GeneratedInjector) generatedComponent()).injectTSApplication(UnsafeCasts.<TSApplication>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are already set when the base onCreate
    // runs.
    hiltInternalInject();
    super.onCreate();
  }
}
