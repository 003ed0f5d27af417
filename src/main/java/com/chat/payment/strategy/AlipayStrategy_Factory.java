/*
 * Produces AlipayStrategy objects for the injection graph. The strategy needs no dependencies, so
 * one stateless factory is shared through a holder class the JVM initializes on first access, and
 * each get builds a new strategy unless the component caches it.
 */
package com.chat.payment.strategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlipayStrategy_Factory implements Factory<AlipayStrategy> {
  @Override
  public AlipayStrategy get() {
    return newInstance();
  }

  public static AlipayStrategy_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlipayStrategy newInstance() {
    return new AlipayStrategy();
  }

  public static final class InstanceHolder {
    static final AlipayStrategy_Factory INSTANCE = new AlipayStrategy_Factory();
  }
}
