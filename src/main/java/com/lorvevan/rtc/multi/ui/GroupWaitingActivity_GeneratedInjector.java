/*
 * Activity-component entry point whose single method Hilt_GroupWaitingActivity calls on its
 * component to inject a GroupWaitingActivity.
 */
package com.lorvevan.rtc.multi.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GroupWaitingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GroupWaitingActivity_GeneratedInjector {
  void injectGroupWaitingActivity(GroupWaitingActivity groupWaitingActivity);
}
