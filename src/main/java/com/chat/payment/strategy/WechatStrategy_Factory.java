/*
 * Produces WechatStrategy objects, which need no dependencies. create hands out one shared factory
 * held in a nested class that the JVM initializes on first access, and get builds a fresh strategy
 * each time.
 */
package com.chat.payment.strategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class WechatStrategy_Factory implements Factory<WechatStrategy> {
  @Override
  public WechatStrategy get() {
    return newInstance();
  }

  public static WechatStrategy_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WechatStrategy newInstance() {
    return new WechatStrategy();
  }

  public static final class InstanceHolder {
    static final WechatStrategy_Factory INSTANCE = new WechatStrategy_Factory();
  }
}
