/*
 * Supplies the payment strategy map to the injection graph. get pulls an AlipayStrategy from its
 * provider and passes it to PaymentModule's provider method through the shared INSTANCE. The
 * singleton scope recorded on the class is applied by the component, which caches the first map;
 * this factory on its own builds a new map on each get.
 */
package com.chat.payment.di;

import com.chat.payment.model.PaymentType;
import com.chat.payment.strategy.AlipayStrategy;
import com.chat.payment.strategy.PaymentStrategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaymentModule_ProvidePaymentStrategyMapFactory implements Factory<Map<PaymentType, PaymentStrategy>> {
  private final Provider<AlipayStrategy> alipayStrategyProvider;

  public PaymentModule_ProvidePaymentStrategyMapFactory(
      Provider<AlipayStrategy> alipayStrategyProvider) {
    this.alipayStrategyProvider = alipayStrategyProvider;
  }

  @Override
  public Map<PaymentType, PaymentStrategy> get() {
    return providePaymentStrategyMap(alipayStrategyProvider.get());
  }

  public static PaymentModule_ProvidePaymentStrategyMapFactory create(
      Provider<AlipayStrategy> alipayStrategyProvider) {
    return new PaymentModule_ProvidePaymentStrategyMapFactory(alipayStrategyProvider);
  }

  public static Map<PaymentType, PaymentStrategy> providePaymentStrategyMap(
      AlipayStrategy alipayStrategy) {
    // A null from the module method makes this call throw, so a null map never enters the graph.
    return Preconditions.checkNotNullFromProvides(PaymentModule.INSTANCE.providePaymentStrategyMap(alipayStrategy));
  }
}
