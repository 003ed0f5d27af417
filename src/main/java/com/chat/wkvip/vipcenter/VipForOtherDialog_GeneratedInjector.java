/*
 * Entry point installed in the fragment component. injectVipForOtherDialog fills the injected
 * members of a VipForOtherDialog, so the dialog takes its dependencies from the fragment-level
 * graph.
 */
package com.chat.wkvip.vipcenter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VipForOtherDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VipForOtherDialog_GeneratedInjector {
  void injectVipForOtherDialog(VipForOtherDialog vipForOtherDialog);
}
