/*
 * Supplies GetGroupUpgradeListUseCase instances for Dagger. create stores a VipRepository
 * provider, and each get() asks that provider for a repository and constructs a fresh use case
 * around it through newInstance.
 */
package com.chat.wkvip.domain.usecase;

import com.chat.wkvip.data.repo.VipRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetGroupUpgradeListUseCase_Factory implements Factory<GetGroupUpgradeListUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetGroupUpgradeListUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetGroupUpgradeListUseCase get() {
    // The provider is queried on every call rather than once at construction, so the repository is
    // obtained only when a use case is requested.
    return newInstance(repoProvider.get());
  }

  public static GetGroupUpgradeListUseCase_Factory create(Provider<VipRepository> repoProvider) {
    return new GetGroupUpgradeListUseCase_Factory(repoProvider);
  }

  public static GetGroupUpgradeListUseCase newInstance(VipRepository repo) {
    return new GetGroupUpgradeListUseCase(repo);
  }
}
