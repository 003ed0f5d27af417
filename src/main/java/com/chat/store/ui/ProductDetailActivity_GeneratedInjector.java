/*
 * Hilt entry point in ActivityComponent whose only method fills the injected members of a
 * ProductDetailActivity instance.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects {@link ProductDetailActivity}.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ProductDetailActivity.class
)
public interface ProductDetailActivity_GeneratedInjector {
  /**
   * The argument is the activity being injected.
   */
  void injectProductDetailActivity(ProductDetailActivity productDetailActivity);
}
