/*
 * Hilt entry point in FragmentComponent; its only method fills the injected members of a
 * StoreHomeFragment.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects {@link StoreHomeFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = StoreHomeFragment.class
)
public interface StoreHomeFragment_GeneratedInjector {
  /**
   * The argument is the fragment being injected.
   */
  void injectStoreHomeFragment(StoreHomeFragment storeHomeFragment);
}
