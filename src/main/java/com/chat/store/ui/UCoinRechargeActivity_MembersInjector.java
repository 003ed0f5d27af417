/*
 * Fills the repository field of UCoinRechargeActivity. injectMembers takes one StoreRepository
 * from the provider and hands it to the static injectStoreRepository, which assigns the field
 * directly.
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
public final class UCoinRechargeActivity_MembersInjector implements MembersInjector<UCoinRechargeActivity> {
  private final Provider<StoreRepository> repositoryProvider;

  public UCoinRechargeActivity_MembersInjector(Provider<StoreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UCoinRechargeActivity> create(
      Provider<StoreRepository> repositoryProvider) {
    return new UCoinRechargeActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UCoinRechargeActivity instance) {
    // Each injection asks the provider again, so a second call on the same activity overwrites the
    // field with whatever the provider returns then.
    injectStoreRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.chat.store.ui.UCoinRechargeActivity.repository")
  public static void injectStoreRepository(UCoinRechargeActivity instance, StoreRepository repository) {
    // Writes the field from outside the activity, so the field must stay visible within this
    // package for this assignment to compile.
    instance.repository = repository;
  }
}
