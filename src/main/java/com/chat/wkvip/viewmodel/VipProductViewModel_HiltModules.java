/*
 * Registers VipProductViewModel with Hilt's view model support in two parts. KeyModule adds a true
 * entry, keyed by the class, to the activity-retained key set; this marks the class as one that
 * Hilt's factory should build. BindsModule, in the view model component, maps the same class key
 * to the instance that component constructs.
 */
package com.chat.wkvip.viewmodel;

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
    topLevelClass = VipProductViewModel.class
)
public final class VipProductViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VipProductViewModel.class)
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
    @LazyClassKey(VipProductViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VipProductViewModel vm);
  }
}
