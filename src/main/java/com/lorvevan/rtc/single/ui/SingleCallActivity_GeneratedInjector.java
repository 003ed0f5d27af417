/*
 * Entry point installed in the activity component; Hilt_SingleCallActivity casts its component to
 * this interface to inject SingleCallActivity's fields.
 */
package com.lorvevan.rtc.single.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SingleCallActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SingleCallActivity_GeneratedInjector {
  void injectSingleCallActivity(SingleCallActivity singleCallActivity);
}
