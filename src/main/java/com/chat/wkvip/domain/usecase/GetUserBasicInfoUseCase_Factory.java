/*
 * Supplies GetUserBasicInfoUseCase instances for Dagger. create wraps a VipRepository provider.
 * Each get() resolves that provider and passes the repository to newInstance, which runs the
 * constructor, so a null repository fails there.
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
public final class GetUserBasicInfoUseCase_Factory implements Factory<GetUserBasicInfoUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetUserBasicInfoUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetUserBasicInfoUseCase get() {
    // A new use case is constructed on every call; nothing here caches the result.
    return newInstance(repoProvider.get());
  }

  public static GetUserBasicInfoUseCase_Factory create(Provider<VipRepository> repoProvider) {
    return new GetUserBasicInfoUseCase_Factory(repoProvider);
  }

  public static GetUserBasicInfoUseCase newInstance(VipRepository repo) {
    return new GetUserBasicInfoUseCase(repo);
  }
}
