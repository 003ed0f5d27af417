/*
 * Declares the injection entry point for UCoinRechargeActivity in the activity component. Calling
 * injectUCoinRechargeActivity with an activity fills that activity's injected members.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UCoinRechargeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UCoinRechargeActivity_GeneratedInjector {
  void injectUCoinRechargeActivity(UCoinRechargeActivity uCoinRechargeActivity);
}
