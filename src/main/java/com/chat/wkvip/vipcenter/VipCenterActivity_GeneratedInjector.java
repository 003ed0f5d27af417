package com.chat.wkvip.vipcenter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point to be installed in a Hilt component.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = VipCenterActivity.class
)
public interface VipCenterActivity_GeneratedInjector {
  /**
   * The activity component implements this, and Hilt_VipCenterActivity.inject() calls it once to
   * fill VipCenterActivity's fields.
   */
  void injectVipCenterActivity(VipCenterActivity arg0);
}
