/*
 * Registers CashierViewModel with Hilt's view model lookup through two map entries, both keyed by
 * the view model's class. KeyModule, installed in the activity-retained component, adds the class
 * to Hilt's key set of injectable view models. BindsModule, installed in the view model component,
 * maps the same key to the CashierViewModel instance, exposed as a ViewModel.
 */
package com.chat.payment.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = CashierViewModel.class
)
public final class CashierViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CashierViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(CashierViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CashierViewModel vm);
  }
}
