package com.chat.wkvip.popup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point to be installed in a Hilt component.
 */
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
@OriginatingElement(
    topLevelClass = GroupMembersExpandedPopup.class
)
public interface GroupMembersExpandedPopup_GeneratedInjector {
  /**
   * The view component implements this so that Hilt_GroupMembersExpandedPopup.inject() can fill
   * the popup's injected fields once per instance.
   */
  void injectGroupMembersExpandedPopup(GroupMembersExpandedPopup arg0);
}
