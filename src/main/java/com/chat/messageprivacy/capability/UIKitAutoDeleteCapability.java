/*
 * Adapts the AutoDeleteCapability interface onto WKMsgPrivacyApplication: it keeps the application
 * it was built with and forwards each stopTimer call to that application's stopAutoDeleteTimer.
 */
package com.chat.messageprivacy.capability;

import com.chat.base.capability.autodelete.AutoDeleteCapability;
import com.chat.messageprivacy.WKMsgPrivacyApplication;

import org.jetbrains.annotations.NotNull;

public final class UIKitAutoDeleteCapability implements AutoDeleteCapability {
    @NotNull
    private final WKMsgPrivacyApplication application;

    public UIKitAutoDeleteCapability(@NotNull WKMsgPrivacyApplication application) {
        this.application = application;
    }

    @Override
    public void stopTimer() {
        application.stopAutoDeleteTimer();
    }
}
