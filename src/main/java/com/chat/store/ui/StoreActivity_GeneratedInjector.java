/*
 * Hilt entry point in ActivityComponent; its single method fills the injected members of a
 * StoreActivity.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects {@link StoreActivity}.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = StoreActivity.class
)
public interface StoreActivity_GeneratedInjector {
  /**
   * Hilt_StoreActivity.inject() calls this once per activity.
   */
  void injectStoreActivity(StoreActivity storeActivity);
}
