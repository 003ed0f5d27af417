/*
 * Builds UCoinRechargeViewModel instances. The factory keeps a StoreRepository provider; on each
 * get() it pulls one repository and passes it through newInstance to the constructor. create wraps
 * a provider into a new factory. newInstance serves callers that already hold a repository.
 */
package com.chat.store.ui;

import com.chat.store.domain.StoreRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UCoinRechargeViewModel_Factory implements Factory<UCoinRechargeViewModel> {
  private final Provider<StoreRepository> repositoryProvider;

  public UCoinRechargeViewModel_Factory(Provider<StoreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UCoinRechargeViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static UCoinRechargeViewModel_Factory create(
      Provider<StoreRepository> repositoryProvider) {
    return new UCoinRechargeViewModel_Factory(repositoryProvider);
  }

  public static UCoinRechargeViewModel newInstance(StoreRepository repository) {
    return new UCoinRechargeViewModel(repository);
  }
}
