/*
 * Builds VipForOtherViewModel from a single RechargeRecipientLookup provider. get resolves the
 * provider on every call and hands the result to newInstance, which calls the constructor. Each
 * get therefore returns a new view model, while create only wraps the provider.
 */
package com.chat.wkvip.vipcenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

// 第三方充值：RechargeRecipientLookup 注入。
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VipForOtherViewModel_Factory implements Factory<VipForOtherViewModel> {
  /**
   * Resolved at each get call rather than when the factory is built.
   */
  private final Provider<RechargeRecipientLookup> lookupProvider;

  public VipForOtherViewModel_Factory(Provider<RechargeRecipientLookup> lookupProvider) {
    this.lookupProvider = lookupProvider;
  }

  @Override
  public VipForOtherViewModel get() {
    return newInstance(lookupProvider.get());
  }

  public static VipForOtherViewModel_Factory create(Provider<RechargeRecipientLookup> lookupProvider) {
    return new VipForOtherViewModel_Factory(lookupProvider);
  }

  /**
   * Static path for callers that already hold a lookup and need no provider.
   */
  public static VipForOtherViewModel newInstance(RechargeRecipientLookup lookup) {
    return new VipForOtherViewModel(lookup);
  }
}
