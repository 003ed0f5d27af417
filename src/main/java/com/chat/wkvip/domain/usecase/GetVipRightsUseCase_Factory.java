/*
 * Supplies GetVipRightsUseCase instances for Dagger. create keeps a VipRepository provider, and
 * get() resolves it on every call and builds a new use case from the result through newInstance.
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
public final class GetVipRightsUseCase_Factory implements Factory<GetVipRightsUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetVipRightsUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetVipRightsUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetVipRightsUseCase_Factory create(Provider<VipRepository> repoProvider) {
    return new GetVipRightsUseCase_Factory(repoProvider);
  }

  /**
   * Builds the use case from a repository the caller already has, without a provider.
   */
  public static GetVipRightsUseCase newInstance(VipRepository repo) {
    return new GetVipRightsUseCase(repo);
  }
}
