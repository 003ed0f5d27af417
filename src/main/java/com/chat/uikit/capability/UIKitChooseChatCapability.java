/*
 * Opens the chat picker screen for a choose-chat request. show() first drops send-in-picker
 * requests while message forwarding is restricted. Otherwise it registers the request and its
 * callback in ChooseChatRequestStore and starts ChooseChatActivity with the returned id plus the
 * request's flags. clear(requestId) removes that stored entry.
 */
package com.chat.uikit.capability;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.choosechat.ChooseChatCapability;
import com.chat.base.capability.choosechat.ChooseChatRequest;
import com.chat.base.capability.choosechat.ChooseChatRequestStore;
import com.chat.base.capability.choosechat.ChooseChatResultCallback;
import com.chat.uikit.chat.ChooseChatActivity;
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UIKitChooseChatCapability implements ChooseChatCapability {

    @JvmField
    public static final int $stable = 8;

    @NotNull
    private final Context appContext;

    public UIKitChooseChatCapability(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void show(@NotNull ChooseChatRequest request, @NotNull ChooseChatResultCallback callback) {
        // A restricted send-in-picker request returns before anything is registered, launched or
        // called back. The caller therefore gets no result and no callback at all.
        if (request.isSendInChooser()
                && UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                appContext,
                UChatFeatureRestrictionInterceptor.Feature.FORWARD_MESSAGE
        )) {
            return;
        }
        // Registration runs before the launch, so the id is already in the store when the screen
        // starts. The id is the only link the intent carries back to the callback.
        String requestId = ChooseChatRequestStore.register(request, callback);
        Intent intent = new Intent(appContext, ChooseChatActivity.class);
        intent.putExtra("isChoose", true);
        intent.putExtra("isShareCircle", request.isShareCircle());
        intent.putExtra("isNote", request.isNote());
        intent.putExtra("sendInChooser", request.isSendInChooser());
        intent.putExtra("chooseChatRequestId", requestId);
        // appContext need not be an activity, and starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void clear(@NotNull String requestId) {
        ChooseChatRequestStore.clear(requestId);
    }
}
