/*
 * Registers UCoinRechargeViewModel with Hilt's view model lookup through two Dagger modules, both
 * keyed by the view model class. BindsModule lives in the view model component and maps the class
 * to its instance as a ViewModel. KeyModule lives in the activity-retained component and adds the
 * same class key to the view model key set.
 */
package com.chat.store.ui;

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
    topLevelClass = UCoinRechargeViewModel.class
)
public final class UCoinRechargeViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(UCoinRechargeViewModel.class)
    public abstract ViewModel bind(UCoinRechargeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(UCoinRechargeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
