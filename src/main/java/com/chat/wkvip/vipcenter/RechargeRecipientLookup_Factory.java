/*
 * Builds RechargeRecipientLookup for the injection graph from a provider of
 * GetUserBasicInfoUseCase. get() takes a use case from the provider and passes it to newInstance,
 * which calls the constructor. create() wraps a provider in a new factory.
 */
package com.chat.wkvip.vipcenter;

import com.chat.wkvip.domain.usecase.GetUserBasicInfoUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RechargeRecipientLookup_Factory implements Factory<RechargeRecipientLookup> {
  private final Provider<GetUserBasicInfoUseCase> getUserBasicInfoProvider;

  public RechargeRecipientLookup_Factory(
      Provider<GetUserBasicInfoUseCase> getUserBasicInfoProvider) {
    this.getUserBasicInfoProvider = getUserBasicInfoProvider;
  }

  @Override
  public RechargeRecipientLookup get() {
    // Each call yields a new lookup, because nothing is cached in this factory.
    return newInstance(getUserBasicInfoProvider.get());
  }

  public static RechargeRecipientLookup_Factory create(
      Provider<GetUserBasicInfoUseCase> getUserBasicInfoProvider) {
    return new RechargeRecipientLookup_Factory(getUserBasicInfoProvider);
  }

  public static RechargeRecipientLookup newInstance(GetUserBasicInfoUseCase getUserBasicInfo) {
    return new RechargeRecipientLookup(getUserBasicInfo);
  }
}
