/*
 * Supplies UCoinCatalogSource, which is built around a PaymentService taken from the injected
 * provider.
 */
package com.chat.store.data;

import com.chat.api.service.PaymentService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * A {@link Factory} for generating {@link UCoinCatalogSource}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class UCoinCatalogSource_Factory implements Factory<UCoinCatalogSource> {
  // The provider is kept and only asked for the service inside get, so each new catalog source
  // receives whatever the provider returns at that moment.
  private final Provider<PaymentService> apiProvider;

  public UCoinCatalogSource_Factory(Provider<PaymentService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public UCoinCatalogSource get() {
    return newInstance(apiProvider.get());
  }

  public static UCoinCatalogSource_Factory create(Provider<PaymentService> apiProvider) {
    return new UCoinCatalogSource_Factory(apiProvider);
  }

  // Lets callers build the source from a PaymentService directly, skipping the provider.
  public static UCoinCatalogSource newInstance(PaymentService api) {
    return new UCoinCatalogSource(api);
  }
}
