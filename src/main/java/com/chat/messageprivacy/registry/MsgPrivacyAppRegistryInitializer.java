/*
 * Starts the message-privacy module by fetching the application singleton through its companion
 * accessor and calling init on it.
 */
package com.chat.messageprivacy.registry;

import com.chat.messageprivacy.WKMsgPrivacyApplication;

import org.jetbrains.annotations.NotNull;

public final class MsgPrivacyAppRegistryInitializer {
    @NotNull
    public static final MsgPrivacyAppRegistryInitializer INSTANCE = new MsgPrivacyAppRegistryInitializer();

    public final void initialize() {
        WKMsgPrivacyApplication.Companion.getInstance().init();
    }
}
