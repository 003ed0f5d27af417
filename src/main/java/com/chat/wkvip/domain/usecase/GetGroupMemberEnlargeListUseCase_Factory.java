/*
 * Supplies GetGroupMemberEnlargeListUseCase instances for Dagger from a VipRepository provider.
 * create wraps the provider. Each get() pulls a repository from it and passes it to newInstance,
 * which calls the constructor, so every get() returns a new use case.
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
public final class GetGroupMemberEnlargeListUseCase_Factory implements Factory<GetGroupMemberEnlargeListUseCase> {
  private final Provider<VipRepository> repoProvider;

  public GetGroupMemberEnlargeListUseCase_Factory(Provider<VipRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetGroupMemberEnlargeListUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetGroupMemberEnlargeListUseCase_Factory create(
      Provider<VipRepository> repoProvider) {
    return new GetGroupMemberEnlargeListUseCase_Factory(repoProvider);
  }

  /**
   * Builds the use case straight from a repository, without going through a provider.
   */
  public static GetGroupMemberEnlargeListUseCase newInstance(VipRepository repo) {
    return new GetGroupMemberEnlargeListUseCase(repo);
  }
}
