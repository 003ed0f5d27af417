/*
 * Entry point in the activity component through which Hilt_GroupCallActivity casts its component
 * and injects a GroupCallActivity's fields.
 */
package com.lorvevan.rtc.multi.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GroupCallActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GroupCallActivity_GeneratedInjector {
  void injectGroupCallActivity(GroupCallActivity groupCallActivity);
}
