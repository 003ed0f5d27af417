/*
 * Entry point installed in the activity component. The Hilt base activity casts its component to
 * this interface and calls the method to fill JoinedGroupsActivity fields.
 */
package com.chat.uikit.group;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = JoinedGroupsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface JoinedGroupsActivity_GeneratedInjector {
    void injectJoinedGroupsActivity(JoinedGroupsActivity activity);
}
