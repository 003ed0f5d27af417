/*
 * Fills the two injected fields of GroupCallActivity, the GroupCallDataProvider and the
 * InviteTimeoutManager, by assigning them directly. injectMembers resolves each provider in turn
 * and hands the value to a static setter for its field; those setters can also be called on their
 * own.
 */
package com.lorvevan.rtc.multi.ui;

import com.lorvevan.rtc.common.manager.InviteTimeoutManager;
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class GroupCallActivity_MembersInjector implements MembersInjector<GroupCallActivity> {
  private final Provider<GroupCallDataProvider> multiProvider;

  private final Provider<InviteTimeoutManager> inviteTimeoutManagerProvider;

  public GroupCallActivity_MembersInjector(Provider<GroupCallDataProvider> multiProvider,
      Provider<InviteTimeoutManager> inviteTimeoutManagerProvider) {
    this.multiProvider = multiProvider;
    this.inviteTimeoutManagerProvider = inviteTimeoutManagerProvider;
  }

  public static MembersInjector<GroupCallActivity> create(
      Provider<GroupCallDataProvider> multiProvider,
      Provider<InviteTimeoutManager> inviteTimeoutManagerProvider) {
    return new GroupCallActivity_MembersInjector(multiProvider, inviteTimeoutManagerProvider);
  }

  @Override
  public void injectMembers(GroupCallActivity instance) {
    // The data provider field is set before the timeout manager, and each provider is asked only
    // when injectMembers runs, not when the injector is built.
    injectConfig(instance, multiProvider.get());
    injectTimeoutManager(instance, inviteTimeoutManagerProvider.get());
  }

  @InjectedFieldSignature("com.lorvevan.rtc.multi.ui.GroupCallActivity.multiProvider")
  public static void injectConfig(GroupCallActivity instance, GroupCallDataProvider multiProvider) {
    instance.multiProvider = multiProvider;
  }

  @InjectedFieldSignature("com.lorvevan.rtc.multi.ui.GroupCallActivity.inviteTimeoutManager")
  public static void injectTimeoutManager(GroupCallActivity instance,
      InviteTimeoutManager inviteTimeoutManager) {
    instance.inviteTimeoutManager = inviteTimeoutManager;
  }
}
