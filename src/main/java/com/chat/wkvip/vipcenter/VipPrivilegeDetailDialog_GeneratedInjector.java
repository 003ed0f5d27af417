/*
 * Entry point installed in the fragment component. injectVipPrivilegeDetailDialog fills the
 * injected members of a VipPrivilegeDetailDialog, so the dialog gets its dependencies from the
 * fragment-level graph.
 */
package com.chat.wkvip.vipcenter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VipPrivilegeDetailDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VipPrivilegeDetailDialog_GeneratedInjector {
  void injectVipPrivilegeDetailDialog(VipPrivilegeDetailDialog vipPrivilegeDetailDialog);
}
