/*
 * Hilt entry point installed in the fragment component. Hilt_CashierBottomSheet casts its
 * component to this interface to inject fields into CashierBottomSheet.
 */
package com.chat.payment.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CashierBottomSheet.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CashierBottomSheet_GeneratedInjector {
  void injectCashierBottomSheet(CashierBottomSheet cashierBottomSheet);
}
