/*
 * Wires the video module's app-level features into shared registries. These are a message config
 * for video content, the media picker and video recording capabilities, the video router, a
 * recording entry in the chat function menu and a video entry in chat-content search. The static
 * registered flag lets only the first register call do any of this. Later calls return without
 * touching anything, and nothing in this class resets the flag. The menu and search callbacks keep
 * the application and context passed to that first call and use them every time they run.
 */
package com.chat.video.registry;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.base.R;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.model.MsgConfig;
import com.chat.base.msg.IConversationContext;
import com.chat.base.msgitem.MsgConfigRegistry;
import com.chat.base.provider.ChatFunctionMenu;
import com.chat.base.provider.ChatFunctionProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.base.provider.SearchChatContentMenu;
import com.chat.base.provider.SearchChatContentProvider;
import com.chat.base.router.RouterManager;
import com.chat.video.WKVideoApplication;
import com.chat.video.capability.MediaPickerCapabilityInitializer;
import com.chat.video.capability.VideoRecordCapabilityInitializer;
import com.chat.video.router.VideoRouterInitializer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the application capabilities implemented by the WKVideo runtime.
 */
@StabilityInferred(
    parameters = 1
)
public final class VideoAppRegistryInitializer {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final VideoAppRegistryInitializer INSTANCE = new VideoAppRegistryInitializer();
   @NotNull
   private static final AtomicBoolean registered = new AtomicBoolean(false);

   /**
    * Supplies the default config registered for video messages; each call builds a new MsgConfig
    * instead of handing out a shared one.
    */
   public static MsgConfig createMsgConfig() {
      return new MsgConfig();
   }

   @JvmStatic
   public static final void register(@NotNull WKVideoApplication application, @NotNull Context context) {
      // Capabilities are registered only once.
      if (!registered.compareAndSet(false, true)) {
         // A caller that loses the compareAndSet race returns at once, possibly before the winning
         // caller has finished the registrations below.
         return;
      }
      // The key matches the one the chat and pinned initializers use for VideoItemProvider.
      MsgConfigRegistry.register(WKMsgContentType.WK_VIDEO, VideoAppRegistryInitializer::createMsgConfig);
      MediaPickerCapabilityInitializer.register();
      VideoRecordCapabilityInitializer.register(application);
      VideoRouterInitializer.register(application);
      // Each provide call builds a one-item list. Tapping the item stores the current conversation
      // context on the application before startRecording runs, so that context is already in place
      // when recording begins.
      ProviderRegistry.register(ChatFunctionProvider.class, new ChatFunctionProvider() {
         @Override
         public List<ChatFunctionMenu> provide(IConversationContext conversationContext) {
            return CollectionsKt.listOf(new ChatFunctionMenu("recording", R.drawable.ic_chat_menu_camera,
                  context.getString(com.chat.video.R.string.wkvideo_recording), (menuContext) -> {
                     application.setConversationContext(conversationContext);
                     application.startRecording();
                  }));
         }
      }, 99);
      // The search entry ignores the channel given to provide. Its callback forwards the search
      // key and type unchanged to RouterManager.openVideoHistory, using the context captured at
      // registration.
      ProviderRegistry.register(SearchChatContentProvider.class, new SearchChatContentProvider() {
         @Override
         public List<SearchChatContentMenu> provide(WKChannel channel) {
            return CollectionsKt.listOf(new SearchChatContentMenu(context.getString(com.chat.video.R.string.wk_video),
                  (key, type) -> RouterManager.openVideoHistory(context, key, type)));
         }
      }, 95);
   }
}
