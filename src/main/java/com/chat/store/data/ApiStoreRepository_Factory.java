/*
 * Supplies ApiStoreRepository by pulling a catalog source, a channel balance source, a props
 * source and an orders source from four providers and passing them, in that order, to the
 * repository constructor. Unlike the stateless factories beside it, this one keeps its providers,
 * and create builds a new factory on each call.
 */
package com.chat.store.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The singleton scope is only recorded here as metadata; get itself caches nothing and builds a
 * new repository every time it is called.
 */
@ScopeMetadata("javax.inject.Singleton")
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
public final class ApiStoreRepository_Factory implements Factory<ApiStoreRepository> {
  // Providers are stored unresolved, so no source is created until a repository is requested.
  private final Provider<StoreCatalogSource> catalogProvider;

  private final Provider<ChannelStoreBalanceSource> balanceSourceProvider;

  private final Provider<StorePropsSource> propsSourceProvider;

  private final Provider<StoreOrdersSource> ordersSourceProvider;

  public ApiStoreRepository_Factory(Provider<StoreCatalogSource> catalogProvider,
      Provider<ChannelStoreBalanceSource> balanceSourceProvider,
      Provider<StorePropsSource> propsSourceProvider,
      Provider<StoreOrdersSource> ordersSourceProvider) {
    this.catalogProvider = catalogProvider;
    this.balanceSourceProvider = balanceSourceProvider;
    this.propsSourceProvider = propsSourceProvider;
    this.ordersSourceProvider = ordersSourceProvider;
  }

  @Override
  public ApiStoreRepository get() {
    // All four providers are asked at this point, on every call, so each repository receives
    // whatever sources the providers return at that moment.
    return newInstance(catalogProvider.get(), balanceSourceProvider.get(), propsSourceProvider.get(), ordersSourceProvider.get());
  }

  public static ApiStoreRepository_Factory create(
      Provider<StoreCatalogSource> catalogProvider,
      Provider<ChannelStoreBalanceSource> balanceSourceProvider,
      Provider<StorePropsSource> propsSourceProvider,
      Provider<StoreOrdersSource> ordersSourceProvider) {
    return new ApiStoreRepository_Factory(catalogProvider, balanceSourceProvider, propsSourceProvider, ordersSourceProvider);
  }

  // Argument order must match the ApiStoreRepository constructor: catalog, balance, props, orders;
  // this also lets callers build the repository without any providers.
  public static ApiStoreRepository newInstance(StoreCatalogSource catalog,
      ChannelStoreBalanceSource balanceSource, StorePropsSource propsSource,
      StoreOrdersSource ordersSource) {
    return new ApiStoreRepository(catalog, balanceSource, propsSource, ordersSource);
  }
}
