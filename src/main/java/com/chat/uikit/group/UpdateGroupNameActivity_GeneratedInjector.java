/*
 * Entry point installed in the activity component. The Hilt base activity casts its component to
 * this interface to inject UpdateGroupNameActivity fields once.
 */
package com.chat.uikit.group;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = UpdateGroupNameActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UpdateGroupNameActivity_GeneratedInjector {
    void injectUpdateGroupNameActivity(UpdateGroupNameActivity activity);
}
