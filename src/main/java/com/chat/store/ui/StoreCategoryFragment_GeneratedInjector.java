/*
 * Hilt entry point in FragmentComponent whose single method fills the injected members of a
 * StoreCategoryFragment, so injection runs per fragment.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects {@link StoreCategoryFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = StoreCategoryFragment.class
)
public interface StoreCategoryFragment_GeneratedInjector {
  /**
   * The argument is the fragment being injected.
   */
  void injectStoreCategoryFragment(StoreCategoryFragment storeCategoryFragment);
}
