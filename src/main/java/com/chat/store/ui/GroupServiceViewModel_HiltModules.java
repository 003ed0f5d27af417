/*
 * Registers GroupServiceViewModel with Hilt's view-model lookup through two modules. KeyModule, in
 * the activity-retained component, adds the class to the key set of injectable view models.
 * BindsModule, in the view-model component, maps the same class key to the built instance as a
 * ViewModel. The lookup depends on both modules using that same key.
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
    topLevelClass = GroupServiceViewModel.class
)
public final class GroupServiceViewModel_HiltModules {
  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(GroupServiceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(GroupServiceViewModel.class)
    public abstract ViewModel binds(GroupServiceViewModel viewModel);
  }
}
