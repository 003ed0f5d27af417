/*
 * Dagger members injector that sets the repository field of a StoreOrdersFragment. create() keeps
 * a StoreRepository provider. injectMembers() pulls one repository per call and hands it to the
 * static injectStoreRepository. Callers with a repository already in hand can call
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
public final class StoreOrdersFragment_MembersInjector implements MembersInjector<StoreOrdersFragment> {
  private final Provider<StoreRepository> repositoryProvider;

  public StoreOrdersFragment_MembersInjector(Provider<StoreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<StoreOrdersFragment> create(
      Provider<StoreRepository> repositoryProvider) {
    return new StoreOrdersFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(StoreOrdersFragment instance) {
    // A get() per injection; sharing across fragments depends on how the provider is scoped.
    injectStoreRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.chat.store.ui.StoreOrdersFragment.repository")
  public static void injectStoreRepository(StoreOrdersFragment instance, StoreRepository repository) {
    // Field write without a setter, so repository must not be private; the annotation names the
    // field.
    instance.repository = repository;
  }
}
