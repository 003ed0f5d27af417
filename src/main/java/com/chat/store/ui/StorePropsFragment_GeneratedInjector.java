/*
 * Hilt entry point in FragmentComponent; its single method fills the injected members of a
 * StorePropsFragment.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects {@link StorePropsFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = StorePropsFragment.class
)
public interface StorePropsFragment_GeneratedInjector {
  /**
   * The argument is the fragment being injected.
   */
  void injectStorePropsFragment(StorePropsFragment storePropsFragment);
}
