/*
 * Registers GroupCallViewModel with Hilt's view model map in two parts under the same lazy class
 * key. KeyModule, installed in the activity-retained component, adds a true entry to the key-set
 * map. BindsModule, installed in the view-model component, binds the concrete view model as a
 * ViewModel into the map.
 */
package com.lorvevan.rtc.multi.vm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = GroupCallViewModel.class
)
public final class GroupCallViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @LazyClassKey(GroupCallViewModel.class)
    @IntoMap
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @LazyClassKey(GroupCallViewModel.class)
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(GroupCallViewModel vm);
  }
}
