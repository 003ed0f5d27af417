/*
 * Static entry points for opening the registered chat chooser. A ChooseChatMenu is copied into a
 * ChooseChatRequest, and a channel-list ChooseChatCallback is wrapped in a
 * ChooseChatResultCallback, so every show path ends in the unified show(request, callback). That
 * method checks each video against VideoSendLimitPolicy and shows a toast instead of the chooser
 * when one fails.
 */
package com.chat.base.capability.choosechat;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.content.WKVideoContent;
import com.chat.base.base.BaseApp;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.media.VideoSendLimitPolicy;
import com.chat.base.util.WKToastUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ChooseChatCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ChooseChatCapabilityManager INSTANCE = new ChooseChatCapabilityManager();

    private ChooseChatCapabilityManager() {
    }

    /**
     * The menu's iChoose is skipped only when the menu asked for in-chooser sending and the
     * chooser reports it handled the result; a missing mChatChooseContacts or iChoose drops the
     * channels.
     */
    private static void dispatchMenuResult(@NotNull ChooseChatMenu menu, @NotNull ChooseChatResult result) {
        if (menu.sendInChooser && result.getHandledInChooser()) {
            return;
        }
        ChatChooseContacts chatChooseContacts = menu.mChatChooseContacts;
        if (chatChooseContacts != null && chatChooseContacts.iChoose != null) {
            chatChooseContacts.iChoose.onResult(result.getSelectedChannels());
        }
    }

    private static void dispatchRequestResult(@NotNull ChooseChatRequest request,
                                              @NotNull ChooseChatCallback callback,
                                              @NotNull ChooseChatResult result) {
        // Same rule as dispatchMenuResult: with sendInChooser false the callback is always
        // reached, even for handled results.
        if (request.isSendInChooser() && result.getHandledInChooser()) {
            return;
        }
        callback.onResult(result.getSelectedChannels());
    }

    /**
     * Java-friendly entrypoint to show chooser in "forward/send" mode.
     * If user confirms send inside chooser, the callback will not be invoked.
     */
    @JvmStatic
    public static void showForward(@NotNull ChooseChatRequest request, @NotNull ChooseChatCallback callback) {
        // Sets the flag on the caller's request object, so it stays set if that request is reused.
        request.setSendInChooser(true);
        show(request, callback);
    }

    @JvmStatic
    public static void showForward(@NotNull ChooseChatRequest request, @NotNull ChooseChatResultCallback callback) {
        request.setSendInChooser(true);
        show(request, callback);
    }

    /**
     * User-facing selection callback.
     */
    @JvmStatic
    public static void show(@NotNull ChooseChatRequest request, @NotNull ChooseChatCallback callback) {
        // The cast selects the ChooseChatResultCallback overload; an untyped lambda would fit both
        // callback interfaces and make the call ambiguous.
        show(request, (ChooseChatResultCallback) result -> dispatchRequestResult(request, callback, result));
    }

    // ========== ChooseChatMenu overloads ==========

    @JvmStatic
    public static void show(@Nullable ChooseChatMenu menu) {
        if (menu == null) return;
        // mChatChooseContacts is not copied; results reach it only through the menu captured by
        // the callback.
        ChooseChatRequest request = new ChooseChatRequest();
        request.setMessageContents(menu.list);
        request.setShareCircle(menu.isShareCircle);
        request.setNote(menu.isNote);
        request.setSendInChooser(menu.sendInChooser);
        request.setMemoNos(menu.memo_nos);
        show(request, (ChooseChatResultCallback) result -> dispatchMenuResult(menu, result));
    }

    @JvmStatic
    public static void showForward(@Nullable ChooseChatMenu menu) {
        if (menu == null) return;
        menu.sendInChooser = true;
        show(menu);
    }

    // ========== Unified entry ==========

    @JvmStatic
    public static void show(@NotNull ChooseChatRequest request, @NotNull ChooseChatResultCallback callback) {
        List<WKMessageContent> messageContents = request.getMessageContents();
        // A null list counts as no messages, so the video check passes.
        if (messageContents == null) {
            messageContents = CollectionsKt.emptyList();
        }
        List<WKVideoContent> videoContents = CollectionsKt.filterIsInstance(messageContents, WKVideoContent.class);
        String videoSizeMessage = null;
        // Stops at the first rejected video: with three videos where the second fails, the third
        // is never checked and only the second's message is shown.
        for (WKVideoContent videoContent : videoContents) {
            videoSizeMessage = VideoSendLimitPolicy.validationMessage(
                    BaseApp.Companion.getContext(),
                    videoContent.size,
                    VideoSendLimitPolicy.durationMillisFromSeconds(videoContent.second)
            );
            if (videoSizeMessage != null) {
                break;
            }
        }
        // Returning before the capability lookup means the callback is never invoked for a
        // rejected request.
        if (videoSizeMessage != null) {
            WKToastUtils.getInstance().showToastNormal(videoSizeMessage);
            return;
        }
        ChooseChatCapability capability = CapabilityRegistry.require(ChooseChatCapability.class);
        capability.show(request, callback);
    }

    @JvmStatic
    public static void clear(@NotNull String key) {
        // Like show, this uses require, so it reaches the not-registered error path when no
        // chooser is registered.
        ChooseChatCapability capability = CapabilityRegistry.require(ChooseChatCapability.class);
        capability.clear(key);
    }
}
