/*
 * Builds GroupServiceViewModel from a GroupStoreSource and a SavedStateHandle. The constructor
 * only stores the two providers. Each get() pulls a value from both providers and passes the pair
 * to newInstance, so this factory caches no view model. create() is the static wiring entry, and
 * newInstance constructs directly from values already in hand.
 */
package com.chat.store.ui;

import androidx.lifecycle.SavedStateHandle;

import com.chat.store.data.GroupStoreSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GroupServiceViewModel_Factory implements Factory<GroupServiceViewModel> {
  private final Provider<GroupStoreSource> sourceProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public GroupServiceViewModel_Factory(Provider<GroupStoreSource> sourceProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.sourceProvider = sourceProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public GroupServiceViewModel get() {
    return newInstance(sourceProvider.get(), savedStateProvider.get());
  }

  public static GroupServiceViewModel_Factory create(Provider<GroupStoreSource> sourceProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new GroupServiceViewModel_Factory(sourceProvider, savedStateProvider);
  }

  public static GroupServiceViewModel newInstance(GroupStoreSource source,
      SavedStateHandle savedStateHandle) {
    return new GroupServiceViewModel(source, savedStateHandle);
  }
}
