package com.chat.base.capability.choosechat;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Java-friendly callback for showing the chooser.
 */
public interface ChooseChatCallback {

    /**
     * Called with the selected channels, which may be null.
     */
    void onResult(@Nullable List<WKChannel> selectedChannel);
}
