/*
 * Converts a list of messages into their message contents, one per message and in the same order.
 * Contents of selected types are kept as they are, and the rest become plain text content.
 */
package com.chat.uikit.view;

import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.content.WKTextContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class ChatInputSelectionControllerKt {
    /**
     * Untyped alias that passes the list straight to toMessageContents.
     */
    public static final List convertMessages(List list) {
        return toMessageContents(list);
    }

    public static final List<WKMessageContent> toMessageContents(List<? extends WKMsg> list) {
        // Message types whose content is kept as is; all others are reduced to their display text.
        Set setOf = SetsKt.setOf(new Integer[]{1, 2, 3, 19, 6, 5});
        ArrayList<WKMessageContent> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (WKMsg wKMsg : list) {
            // For a type outside the set, a new WKTextContent holds only the display text, so the
            // other fields of the original content are not carried over.
            arrayList.add(setOf.contains(Integer.valueOf(wKMsg.type)) ? wKMsg.baseContentMsgModel : new WKTextContent(wKMsg.baseContentMsgModel.getDisplayContent()));
        }
        return arrayList;
    }
}
