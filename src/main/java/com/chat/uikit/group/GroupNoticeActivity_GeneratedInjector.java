/*
 * Activity-scoped entry point in the activity component through which a GroupNoticeActivity
 * instance gets its injected fields filled.
 */
package com.chat.uikit.group;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
@OriginatingElement(
   topLevelClass = GroupNoticeActivity.class
)
public interface GroupNoticeActivity_GeneratedInjector {
   void injectGroupNoticeActivity(GroupNoticeActivity activity);
}
