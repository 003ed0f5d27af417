/*
 * Supplies GetVipListUseCase instances for Dagger. The stored VipRepository provider is resolved
 * on each get(), and the repository is handed to newInstance, which returns a newly constructed
 * use case.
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
public final class GetVipListUseCase_Factory implements Factory<GetVipListUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetVipListUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetVipListUseCase get() {
    // Calls the provider each time, so no use case instance is reused across calls.
    return newInstance(repoProvider.get());
  }

  public static GetVipListUseCase_Factory create(Provider<VipRepository> repoProvider) {
    return new GetVipListUseCase_Factory(repoProvider);
  }

  public static GetVipListUseCase newInstance(VipRepository repo) {
    return new GetVipListUseCase(repo);
  }
}
