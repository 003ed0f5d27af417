/*
 * Registers VipCenterViewModel with Hilt's view-model map through two nested modules. KeyModule
 * lives in the activity-retained component and adds the class to the key set, marking it as a Hilt
 * view model. BindsModule lives in the view-model component and maps the same class key to the
 * instance Dagger builds. Both must use the same class key for the lookup to match.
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
    topLevelClass = VipCenterViewModel.class
)
public final class VipCenterViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VipCenterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a presence marker; the class key carries the meaning.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds has no body: Dagger supplies the instance through the view model's own factory and
     * files it under ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VipCenterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VipCenterViewModel vm);
  }
}
