/*
 * Dagger members injector that stores a StoreRepository in the repository field of a
 * StoreActivity. create() keeps a provider. injectMembers() pulls one repository from it per call
 * and passes it to the static injectStoreRepository. Callers with a repository in hand can use
 * injectStoreRepository directly.
 */
package com.chat.store.ui;

import com.chat.store.domain.StoreRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class StoreActivity_MembersInjector implements MembersInjector<StoreActivity> {
  private final Provider<StoreRepository> repositoryProvider;

  public StoreActivity_MembersInjector(Provider<StoreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<StoreActivity> create(Provider<StoreRepository> repositoryProvider) {
    return new StoreActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(StoreActivity instance) {
    // Each call requests a repository; whether it is shared depends on the provider's scope.
    injectStoreRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.chat.store.ui.StoreActivity.repository")
  public static void injectStoreRepository(StoreActivity instance, StoreRepository repository) {
    // Writes the field directly, so repository must stay non-private.
    instance.repository = repository;
  }
}
