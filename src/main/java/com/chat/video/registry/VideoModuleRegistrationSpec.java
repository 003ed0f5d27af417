/*
 * Registration spec named "wkvideo" that the shared framework drives in three phases: chat, pinned
 * and app. A phase does nothing and returns RegistrationHandle.EMPTY unless isInjected("video")
 * holds. Otherwise it runs the matching initializer and returns a method reference as the handle
 * for later teardown. The app phase also installs a send interceptor that checks each outgoing
 * video against VideoSendLimitPolicy. That interceptor shows a toast when a video is rejected.
 */
package com.chat.video.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.content.WKVideoContent;
import com.chat.base.media.VideoSendLimitPolicy;
import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.base.util.WKToastUtils;
import com.chat.video.WKVideoApplication;
import com.lorvevan.wukongim.manager.message.VideoMessageSendInterceptorRegistry;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * Registers and releases module resources through an explicit application-owned context.
 */
@StabilityInferred(
    parameters = 1
)
public final class VideoModuleRegistrationSpec extends ModuleRegistrationSpec {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final VideoModuleRegistrationSpec INSTANCE = new VideoModuleRegistrationSpec();

   public VideoModuleRegistrationSpec() {
      super("wkvideo");
   }

   public static void unregisterPinned() {
      VideoPinnedRegistryInitializer.unregister();
   }

   public static void unregisterSendInterceptor() {
      VideoMessageSendInterceptorRegistry.unregister();
   }

   /**
    * Returns true when the video breaks the send limits, after showing the reason.
    */
   public static boolean checkVideoSendLimit(ModuleRegistrationContext context, WKVideoContent content) {
      // The content keeps its duration in seconds while the policy takes milliseconds, so the
      // duration is converted first. The policy also gets the application from the registration
      // context along with the size. A null result means the video is within the limits.
      String message = VideoSendLimitPolicy.validationMessage(context.getApplication(), content.size,
            VideoSendLimitPolicy.durationMillisFromSeconds(content.second));
      if (message != null) {
         WKToastUtils.getInstance().showToastNormal(message);
      }
      return message != null;
   }

   /**
    * Drops the conversation context that the recording menu item stored on the shared application,
    * then removes the chat item provider.
    */
   public static void unregisterChat() {
      WKVideoApplication.Companion.getInstance().clearConversationContext();
      VideoChatRegistryInitializer.unregister();
   }

   @Override
   @NotNull
   public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
      if (!this.isInjected("video")) {
         return RegistrationHandle.EMPTY;
      }
      VideoChatRegistryInitializer.register();
      return VideoModuleRegistrationSpec::unregisterChat;
   }

   @Override
   @NotNull
   public RegistrationHandle pinned(@NotNull ModuleRegistrationContext context) {
      if (!this.isInjected("video")) {
         return RegistrationHandle.EMPTY;
      }
      VideoPinnedRegistryInitializer.register();
      return VideoModuleRegistrationSpec::unregisterPinned;
   }

   @Override
   @NotNull
   public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
      if (!this.isInjected("video")) {
         return RegistrationHandle.EMPTY;
      }
      // The app-level registrations made here stay in place. The handle returned below only
      // unregisters the send interceptor.
      VideoAppRegistryInitializer.register(WKVideoApplication.Companion.getInstance(), context.getApplication());
      // The lambda keeps this phase's context, so every later limit check and toast uses that
      // context's application.
      VideoMessageSendInterceptorRegistry.register((content) -> checkVideoSendLimit(context, content));
      return VideoModuleRegistrationSpec::unregisterSendInterceptor;
   }
}
