/*
 * Builds the styled text shown for a text message. format fills a builder with the displayed
 * content, using the edited text if there is one, and then layers spans in a fixed order. When the
 * message has entities, entity spans go on first, plus the legacy mention markup if none of those
 * entities is a mention. When there are no entities, the full legacy markup based on text search
 * is used instead. Emoji spans follow, and the mention-entity pass comes last, since it may
 * replace text and shift positions. The helpers choose between the edited and the base content for
 * text, entities and mention data.
 */
package com.chat.base.msgitem;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obmeren.base.db.wkdb.help.MessageHelp;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.WKMsgEntity;
import com.chat.base.R;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.msg.ChatContentSpanType;
import com.chat.base.msg.IConversationContext;
import com.chat.base.util.WKReader;

import java.util.ArrayList;
import java.util.List;

public final class TextSpanFormatter {
    private TextSpanFormatter() {
    }

    /**
     * Returns null for any message that is not text or lacks base content. Colours come from the
     * chat activity's resources, and the link colour depends on whether the message was sent or
     * received.
     */
    public static SpannableStringBuilder format(
            IConversationContext context,
            WKMsg wkMsg,
            WKUIChatMsgItemEntity.ILinkClick iLinkClick
    ) {
        // only text messages
        if (wkMsg.type != WKMsgContentType.WK_TEXT || wkMsg.baseContentMsgModel == null) {
            return null;
        }

        WKChatIteMsgFromType fromType = MessageHelp.INSTANCE.getFromType(wkMsg);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String displayedContent = getContent(wkMsg);
        spannableStringBuilder.append(displayedContent);

        AppCompatActivity activity = context.getChatActivity();
        List<WKMsgEntity> entities = getEntities(wkMsg);
        int linkColor = fromType == WKChatIteMsgFromType.SEND
                ? ContextCompat.getColor(activity, R.color.chat_rich_text_send_color)
                : ContextCompat.getColor(activity, R.color.color_blue_3F74FC);
        int mentionColor = ContextCompat.getColor(activity, R.color.green);

        if (WKReader.isNotEmpty(entities)) {
            TextEntitySpanBuilder.applyEntitySpans(
                    context,
                    wkMsg,
                    iLinkClick,
                    spannableStringBuilder,
                    entities,
                    displayedContent,
                    activity,
                    linkColor
            );
            // Legacy mention markup is added only when entities exist but none of them is a
            // mention, so the two mention schemes never both mark the same text.
            if (shouldApplyLegacyMentionFallback(wkMsg, entities)) {
                TextLegacySpanBuilder.applyMentions(
                        context,
                        wkMsg,
                        iLinkClick,
                        spannableStringBuilder,
                        displayedContent,
                        getMentionContent(wkMsg),
                        mentionColor
                );
            }
        } else {
            TextLegacySpanBuilder.apply(
                    context,
                    wkMsg,
                    iLinkClick,
                    spannableStringBuilder,
                    displayedContent,
                    getMentionContent(wkMsg),
                    linkColor,
                    mentionColor
            );
        }
        // Emoji spans go on before the mention-entity pass, while positions still match
        // displayedContent.
        TextEmojiSpanApplier.apply(displayedContent, activity, spannableStringBuilder);
        // Runs last because it replaces mention text and changes the builder's length.
        TextEntitySpanBuilder.applyMentionEntitySpans(
                wkMsg,
                iLinkClick,
                spannableStringBuilder,
                displayedContent,
                mentionColor
        );
        return spannableStringBuilder;
    }

    /**
     * Prefers the edited content's display text when it is non-empty. An edit whose display text
     * is empty falls back to the original.
     */
    private static String getContent(WKMsg messageModel) {
        String content = messageModel.baseContentMsgModel.getDisplayContent();
        if (messageModel.remoteExtra.contentEditMsgModel != null
                && !TextUtils.isEmpty(messageModel.remoteExtra.contentEditMsgModel.getDisplayContent())) {
            content = messageModel.remoteExtra.contentEditMsgModel.getDisplayContent();
        }
        return content;
    }

    /**
     * Returns the edited content whenever an edit object exists, even if its text is empty,
     * whereas getContent also checks the text.
     */
    private static WKMessageContent getDisplayedContent(WKMsg messageModel) {
        if (messageModel.remoteExtra != null && messageModel.remoteExtra.contentEditMsgModel != null) {
            return messageModel.remoteExtra.contentEditMsgModel;
        }
        return messageModel.baseContentMsgModel;
    }

    /**
     * Returns an empty mutable list for a missing message or missing base content. Otherwise
     * returns the displayed content's entities as they are.
     */
    private static List<WKMsgEntity> getEntities(WKMsg messageModel) {
        if (messageModel == null || messageModel.baseContentMsgModel == null) {
            return new ArrayList<>();
        }
        return (List<WKMsgEntity>) getDisplayedContent(messageModel).entities;
    }

    /**
     * Uses the edited content for mention data only when the resolver reports mention metadata in
     * it. Otherwise it uses the original content, so an edit without mention metadata keeps the
     * original mentions.
     */
    public static WKMessageContent getMentionContent(WKMsg messageModel) {
        WKMessageContent displayedContent = getDisplayedContent(messageModel);
        if (MentionEditEntityResolver.hasMentionMetadata(displayedContent)) {
            return displayedContent;
        }
        return messageModel.baseContentMsgModel;
    }

    /**
     * True only when no entity is a mention and the mention content carries mention metadata.
     * False for a null message or missing base content.
     */
    public static boolean shouldApplyLegacyMentionFallback(WKMsg wkMsg, List<WKMsgEntity> entities) {
        if (wkMsg == null || wkMsg.baseContentMsgModel == null) {
            return false;
        }
        for (WKMsgEntity entity : entities) {
            if (entity != null && ChatContentSpanType.getMention().equals(entity.type)) {
                return false;
            }
        }
        WKMessageContent content = getMentionContent(wkMsg);
        return MentionEditEntityResolver.hasMentionMetadata(content);
    }
}
