/*
 * Supplies GetProGroupTimeEnlargeListUseCase instances for Dagger. A VipRepository provider is
 * kept from create or the constructor. Each get() resolves it and hands the repository to
 * newInstance, which builds a new use case every time.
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
public final class GetProGroupTimeEnlargeListUseCase_Factory implements Factory<GetProGroupTimeEnlargeListUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetProGroupTimeEnlargeListUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetProGroupTimeEnlargeListUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetProGroupTimeEnlargeListUseCase_Factory create(
      Provider<VipRepository> repoProvider) {
    return new GetProGroupTimeEnlargeListUseCase_Factory(repoProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without wrapping it in a
   * provider.
   */
  public static GetProGroupTimeEnlargeListUseCase newInstance(VipRepository repo) {
    return new GetProGroupTimeEnlargeListUseCase(repo);
  }
}
