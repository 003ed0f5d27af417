/*
 * Fills the rtcRepository field of a ChooseMembersActivity from a Provider. create wraps the
 * provider, and injectMembers takes one value from it on each call and passes it to the static
 * setter.
 */
package com.chat.uikit.group;

import com.lorvevan.rtc.single.rtc.RtcRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ChooseMembersActivity_MembersInjector implements MembersInjector<ChooseMembersActivity> {
   private final Provider<RtcRepository> rtcRepositoryProvider;

   public ChooseMembersActivity_MembersInjector(Provider<RtcRepository> rtcRepositoryProvider) {
      this.rtcRepositoryProvider = rtcRepositoryProvider;
   }

   public static MembersInjector<ChooseMembersActivity> create(Provider<RtcRepository> rtcRepositoryProvider) {
      return new ChooseMembersActivity_MembersInjector(rtcRepositoryProvider);
   }

   @Override
   public void injectMembers(ChooseMembersActivity instance) {
      injectEventRepository(instance, this.rtcRepositoryProvider.get());
   }

   /**
    * Assigns the field directly, so rtcRepository on ChooseMembersActivity must stay non-private
    * and keep the name recorded in the signature annotation.
    */
   @InjectedFieldSignature("com.chat.uikit.group.ChooseMembersActivity.rtcRepository")
   public static void injectEventRepository(ChooseMembersActivity instance, RtcRepository rtcRepository) {
      instance.rtcRepository = rtcRepository;
   }
}
