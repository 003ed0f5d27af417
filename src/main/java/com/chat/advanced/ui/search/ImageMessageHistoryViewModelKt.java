package com.chat.advanced.ui.search;

import com.chat.api.entity.message.WKMsg;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ImageMessageHistoryViewModelKt {
    private static final int IMAGE_PAGE_SIZE = 120;

    /** Message types searched for image history. */
    @NotNull
    static final int[] IMAGE_TYPES = {2};

    /**
     * 是否可能还有更早或更新的图片消息。
     *
     * 返回本页条数等于或超过分页上限时，认为可能还有更多消息。
     */
    public static final boolean imageHistoryHasMore(int pageItemCount) {
        // An exactly full page of 120 still reports more, so a last full page costs one extra
        // fetch that returns zero.
        return pageItemCount >= IMAGE_PAGE_SIZE;
    }

    /** Uses the client message number when present, otherwise falls back to the order sequence. */
    @NotNull
    public static final String imageHistoryStableKey(@NotNull WKMsg msg) {
        String clientMsgNO = msg.clientMsgNO;
        // Whitespace-only numbers count as absent.
        if (clientMsgNO != null && !StringsKt.isBlank(clientMsgNO)) {
            return clientMsgNO;
        }
        return "order_" + msg.orderSeq;
    }
}
