/*
 * Builds UCoinPurchaseViewModel instances for dependency injection. The factory holds two
 * providers until get() is called; each provider then supplies one dependency, and newInstance
 * passes both to the view model constructor. create wraps a pair of providers into a new factory.
 * newInstance serves callers that already hold the source and the handle.
 */
package com.chat.store.ui;

import androidx.lifecycle.SavedStateHandle;

import com.chat.store.data.UCoinOrderSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UCoinPurchaseViewModel_Factory implements Factory<UCoinPurchaseViewModel> {
  private final Provider<UCoinOrderSource> sourceProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public UCoinPurchaseViewModel_Factory(Provider<UCoinOrderSource> sourceProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.sourceProvider = sourceProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public UCoinPurchaseViewModel get() {
    // Each call asks both providers again, so whether view models share a source or handle depends
    // only on how those providers are scoped.
    return newInstance(sourceProvider.get(), savedStateProvider.get());
  }

  public static UCoinPurchaseViewModel_Factory create(
      Provider<UCoinOrderSource> sourceProvider, Provider<SavedStateHandle> savedStateProvider) {
    return new UCoinPurchaseViewModel_Factory(sourceProvider, savedStateProvider);
  }

  public static UCoinPurchaseViewModel newInstance(UCoinOrderSource source,
      SavedStateHandle savedStateHandle) {
    return new UCoinPurchaseViewModel(source, savedStateHandle);
  }
}
