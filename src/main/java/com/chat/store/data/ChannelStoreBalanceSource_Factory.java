/*
 * Supplies ChannelStoreBalanceSource instances; the source takes no constructor arguments, so the
 * factory has no providers.
 */
package com.chat.store.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ChannelStoreBalanceSource_Factory implements Factory<ChannelStoreBalanceSource> {
  @Override
  public ChannelStoreBalanceSource get() {
    return newInstance();
  }

  // Returns the one shared factory from the holder rather than allocating a new one.
  public static ChannelStoreBalanceSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  // Usable directly without the factory; get delegates here, and each call makes a new balance
  // source rather than reusing one.
  public static ChannelStoreBalanceSource newInstance() {
    return new ChannelStoreBalanceSource();
  }

  public static final class InstanceHolder {
    static final ChannelStoreBalanceSource_Factory INSTANCE = new ChannelStoreBalanceSource_Factory();
  }
}
