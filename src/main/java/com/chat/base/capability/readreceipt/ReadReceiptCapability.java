/*
 * Contract for deciding whether a read receipt is shown for one message.
 */
package com.chat.base.capability.readreceipt;

import com.chat.api.entity.message.WKMsg;

import org.jetbrains.annotations.NotNull;

public interface ReadReceiptCapability {
    boolean shouldShow(@NotNull WKMsg msg);
}
