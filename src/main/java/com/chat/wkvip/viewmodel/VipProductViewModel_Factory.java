/*
 * Creates VipProductViewModel instances for the injection graph from three use-case providers. The
 * constructor only stores the providers. Each get() asks every provider for a value and passes the
 * three results to newInstance, which calls the view model constructor. The results always go in
 * the same order: member-enlarge, upgrade, then time-enlarge. create() is the static way to build
 * this factory, and newInstance can be called directly when the use cases are already at hand.
 */
package com.chat.wkvip.viewmodel;

import com.chat.wkvip.domain.usecase.GetGroupMemberEnlargeListUseCase;
import com.chat.wkvip.domain.usecase.GetGroupUpgradeListUseCase;
import com.chat.wkvip.domain.usecase.GetProGroupTimeEnlargeListUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VipProductViewModel_Factory implements Factory<VipProductViewModel> {
  /**
   * Providers are kept instead of values, so each get() resolves the use cases again, under
   * whatever scope their own bindings declare.
   */
  private final Provider<GetGroupMemberEnlargeListUseCase> getGroupMemberEnlargeListUseCaseProvider;

  private final Provider<GetGroupUpgradeListUseCase> getGroupUpgradeListUseCaseProvider;

  private final Provider<GetProGroupTimeEnlargeListUseCase> getProGroupTimeEnlargeListUseCaseProvider;

  public VipProductViewModel_Factory(
      Provider<GetGroupMemberEnlargeListUseCase> getGroupMemberEnlargeListUseCaseProvider,
      Provider<GetGroupUpgradeListUseCase> getGroupUpgradeListUseCaseProvider,
      Provider<GetProGroupTimeEnlargeListUseCase> getProGroupTimeEnlargeListUseCaseProvider) {
    this.getGroupMemberEnlargeListUseCaseProvider = getGroupMemberEnlargeListUseCaseProvider;
    this.getGroupUpgradeListUseCaseProvider = getGroupUpgradeListUseCaseProvider;
    this.getProGroupTimeEnlargeListUseCaseProvider = getProGroupTimeEnlargeListUseCaseProvider;
  }

  @Override
  public VipProductViewModel get() {
    // Every call builds a new view model, and nothing here caches it.
    return newInstance(getGroupMemberEnlargeListUseCaseProvider.get(), getGroupUpgradeListUseCaseProvider.get(), getProGroupTimeEnlargeListUseCaseProvider.get());
  }

  public static VipProductViewModel_Factory create(
      Provider<GetGroupMemberEnlargeListUseCase> getGroupMemberEnlargeListUseCaseProvider,
      Provider<GetGroupUpgradeListUseCase> getGroupUpgradeListUseCaseProvider,
      Provider<GetProGroupTimeEnlargeListUseCase> getProGroupTimeEnlargeListUseCaseProvider) {
    return new VipProductViewModel_Factory(getGroupMemberEnlargeListUseCaseProvider, getGroupUpgradeListUseCaseProvider, getProGroupTimeEnlargeListUseCaseProvider);
  }

  /**
   * The argument order must match the VipProductViewModel constructor, because all three values
   * are passed by position.
   */
  public static VipProductViewModel newInstance(
      GetGroupMemberEnlargeListUseCase getGroupMemberEnlargeListUseCase,
      GetGroupUpgradeListUseCase getGroupUpgradeListUseCase,
      GetProGroupTimeEnlargeListUseCase getProGroupTimeEnlargeListUseCase) {
    return new VipProductViewModel(getGroupMemberEnlargeListUseCase, getGroupUpgradeListUseCase, getProGroupTimeEnlargeListUseCase);
  }
}
