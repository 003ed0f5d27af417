/*
 * Supplies GetUserVerifiedUseCase instances for Dagger. It keeps a VipRepository provider given to
 * create or the constructor, and each get() resolves it and builds a new use case through
 * newInstance.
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
public final class GetUserVerifiedUseCase_Factory implements Factory<GetUserVerifiedUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetUserVerifiedUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetUserVerifiedUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetUserVerifiedUseCase_Factory create(Provider<VipRepository> repoProvider) {
    return new GetUserVerifiedUseCase_Factory(repoProvider);
  }

  /**
   * Direct construction from a repository, bypassing the provider.
   */
  public static GetUserVerifiedUseCase newInstance(VipRepository repo) {
    return new GetUserVerifiedUseCase(repo);
  }
}
