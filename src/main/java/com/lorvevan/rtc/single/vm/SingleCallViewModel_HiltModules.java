/*
 * Registers SingleCallViewModel with Hilt's view-model lookup in two steps under one class key.
 * KeyModule, in the activity-retained component, adds the key to the set of known Hilt view
 * models. BindsModule, in the view-model component, maps that key to the injected instance.
 */
package com.lorvevan.rtc.single.vm;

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
    topLevelClass = SingleCallViewModel.class
)
public final class SingleCallViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SingleCallViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key carries meaning here; the value is always true.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SingleCallViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SingleCallViewModel vm);
  }
}
