/*
 * Builds a VipCenterViewModel for Dagger from four providers: three use cases and a
 * SavedStateHandle. create wraps the providers in a factory. get pulls one value from each
 * provider in constructor order and passes them to newInstance, which calls the constructor
 * directly. Because newInstance always uses new, each get call returns a fresh view model.
 */
package com.chat.wkvip.vipcenter;

import androidx.lifecycle.SavedStateHandle;

import com.chat.wkvip.domain.usecase.GetUserVerifiedUseCase;
import com.chat.wkvip.domain.usecase.GetVipListUseCase;
import com.chat.wkvip.domain.usecase.GetVipRightsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VipCenterViewModel_Factory implements Factory<VipCenterViewModel> {
  /**
   * Held for the factory's whole life and read anew on every get call, never once up front.
   */
  private final Provider<GetVipListUseCase> getVipListProvider;

  private final Provider<GetVipRightsUseCase> getVipRightsProvider;

  private final Provider<GetUserVerifiedUseCase> getUserVerifiedProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public VipCenterViewModel_Factory(Provider<GetVipListUseCase> getVipListProvider,
      Provider<GetVipRightsUseCase> getVipRightsProvider,
      Provider<GetUserVerifiedUseCase> getUserVerifiedProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getVipListProvider = getVipListProvider;
    this.getVipRightsProvider = getVipRightsProvider;
    this.getUserVerifiedProvider = getUserVerifiedProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VipCenterViewModel get() {
    // Providers resolve at call time, so whether two view models share a use case depends on the
    // providers' own bindings, not on this factory.
    return newInstance(getVipListProvider.get(), getVipRightsProvider.get(), getUserVerifiedProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public static VipCenterViewModel_Factory create(
      Provider<GetVipListUseCase> getVipListProvider,
      Provider<GetVipRightsUseCase> getVipRightsProvider,
      Provider<GetUserVerifiedUseCase> getUserVerifiedProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VipCenterViewModel_Factory(getVipListProvider, getVipRightsProvider, getUserVerifiedProvider, savedStateHandleProvider);
  }

  /**
   * Static, so code that already holds the four dependencies can build the view model without a
   * factory. The argument order must match the VipCenterViewModel constructor.
   */
  public static VipCenterViewModel newInstance(GetVipListUseCase getVipListUseCase,
      GetVipRightsUseCase getVipRightsUseCase, GetUserVerifiedUseCase getUserVerifiedUseCase,
      SavedStateHandle savedStateHandle) {
    return new VipCenterViewModel(getVipListUseCase, getVipRightsUseCase, getUserVerifiedUseCase, savedStateHandle);
  }
}
