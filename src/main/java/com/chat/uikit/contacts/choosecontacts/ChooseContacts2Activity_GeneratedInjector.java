/*
 * Entry point installed in Hilt's activity component. Hilt_ChooseContacts2Activity.inject casts
 * its component to this type and calls the single method to fill the activity's injected members.
 */
package com.chat.uikit.contacts.choosecontacts;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ChooseContacts2Activity.class
)
public interface ChooseContacts2Activity_GeneratedInjector {
  void injectChooseContacts2Activity(ChooseContacts2Activity activity);
}
