/*
 * Injection contract in the activity component. Hilt_GroupServiceActivity.inject() casts the
 * result of generatedComponent() to this type and calls injectGroupServiceActivity to fill the
 * activity's fields.
 */
package com.chat.store.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GroupServiceActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface GroupServiceActivity_GeneratedInjector {
  void injectGroupServiceActivity(GroupServiceActivity groupServiceActivity);
}
