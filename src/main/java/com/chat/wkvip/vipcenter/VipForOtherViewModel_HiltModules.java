/*
 * Registers VipForOtherViewModel in Hilt's view-model map. KeyModule, in the activity-retained
 * component, adds the class to the key set. BindsModule, in the view-model component, maps the
 * same class key to the Dagger-built instance. The two class keys must agree or the view model
 * cannot be found.
 */
package com.chat.wkvip.vipcenter;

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
    topLevelClass = VipForOtherViewModel.class
)
public final class VipForOtherViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VipForOtherViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only a presence marker; the class key identifies the view model.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * No body: Dagger obtains the instance from the view model's factory and exposes it as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VipForOtherViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VipForOtherViewModel vm);
  }
}
