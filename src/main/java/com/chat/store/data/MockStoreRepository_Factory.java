/*
 * Supplies MockStoreRepository by reading a StoreClock from the injected provider and handing it
 * to the repository constructor.
 */
package com.chat.store.data;

import com.chat.store.domain.StoreClock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton scope is only recorded here; get caches nothing and builds a new repository with a
 * freshly fetched clock on each call.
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
public final class MockStoreRepository_Factory implements Factory<MockStoreRepository> {
  // Held rather than resolved at construction, so the clock is fetched only when a repository is
  // requested.
  private final Provider<StoreClock> clockProvider;

  public MockStoreRepository_Factory(Provider<StoreClock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public MockStoreRepository get() {
    return newInstance(clockProvider.get());
  }

  public static MockStoreRepository_Factory create(Provider<StoreClock> clockProvider) {
    return new MockStoreRepository_Factory(clockProvider);
  }

  public static MockStoreRepository newInstance(StoreClock clock) {
    return new MockStoreRepository(clock);
  }
}
