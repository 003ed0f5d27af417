/*
 * Marks up messages that carry no entity list by searching the text itself. apply first runs
 * applyMentions, which colours and links the members listed in the content's mention info and
 * highlights all-member mentions. It then finds each URL that StringUtils extracts and makes every
 * occurrence bold and clickable. Spans are only set and text is never replaced, so string and the
 * builder keep the same positions throughout. findMentionRange checks each expected name against
 * the next mention found by MentionEditEntityResolver, so mentions are matched in order.
 */
package com.chat.base.msgitem;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager;
import com.chat.api.entity.channelmember.WKChannelMember;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.base.msg.IConversationContext;
import com.chat.base.ui.components.NormalClickableContent;
import com.chat.base.ui.components.NormalClickableSpan;
import com.chat.base.utils.StringUtils;

import java.util.List;

final class TextLegacySpanBuilder {
    private TextLegacySpanBuilder() {
    }

    /**
     * Mentions are handled before URLs. A URL may occur several times, and each occurrence gets
     * its own pair of spans.
     */
    public static void apply(
            IConversationContext context,
            WKMsg wkMsg,
            WKUIChatMsgItemEntity.ILinkClick iLinkClick,
            SpannableStringBuilder spannableStringBuilder,
            String string,
            WKMessageContent content,
            int linkColor,
            int mentionColor
    ) {
        applyMentions(context, wkMsg, iLinkClick, spannableStringBuilder, string, content, mentionColor);

        List<String> urls = StringUtils.getStrUrls(string);
        for (String url : urls) {
            // Each search starts at the end of the previous hit, so every occurrence is marked
            // once. For "a.com a.com" the hits are at 0 and 6.
            int start = 0;
            while (start >= 0) {
                start = string.indexOf(url, start);
                // Stops when no further occurrence exists, or when the next one would extend past
                // the builder.
                if (start < 0 || url.length() + start > spannableStringBuilder.length()) {
                    break;
                }
                // Every URL span opens its page from the chat activity on tap.
                NormalClickableSpan urlSpan = new NormalClickableSpan(
                        false,
                        linkColor,
                        new NormalClickableContent(
                                NormalClickableContent.NormalClickableTypes.URL,
                                url
                        ),
                        view -> TextSpanActionHandler.openWeb(context.getChatActivity(), url)
                );
                spannableStringBuilder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        start + url.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannableStringBuilder.setSpan(
                        urlSpan,
                        start,
                        start + url.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                start += url.length();
            }
        }
    }

    /**
     * Colours only the first occurrence of the given text and attaches no click action. Nothing
     * happens when the text is absent or lies beyond the builder.
     */
    private static void applyMentionAll(
            SpannableStringBuilder spannableStringBuilder,
            String string,
            String mentionAll,
            int mentionColor
    ) {
        int start = string.indexOf(mentionAll);
        if (start >= 0 && start + mentionAll.length() <= spannableStringBuilder.length()) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(mentionColor),
                    start,
                    start + mentionAll.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
    }

    /**
     * For each uid in the mention info, looks the member up in the current chat channel and uses
     * the remark, or the name if the remark is empty. A member not found locally gets an empty
     * name, so only the resolver's next mention is used for it. A uid whose mention cannot be
     * located is skipped without moving the search start.
     */
    public static void applyMentions(
            IConversationContext context,
            WKMsg wkMsg,
            WKUIChatMsgItemEntity.ILinkClick iLinkClick,
            SpannableStringBuilder spannableStringBuilder,
            String string,
            WKMessageContent content,
            int mentionColor
    ) {
        if (content.mentionInfo != null) {
            int startIndex = 0;
            for (String uid : content.mentionInfo.uids) {
                WKChannelMember channelMember = ChannelMembersDbManager.getInstance().getMember(
                        context.getChatChannelInfo().channelID,
                        context.getChatChannelInfo().channelType,
                        uid
                );

                String name = "";
                if (channelMember != null) {
                    name = TextUtils.isEmpty(channelMember.memberRemark)
                            ? channelMember.memberName
                            : channelMember.memberRemark;
                }

                int[] mentionRange = findMentionRange(string, name, startIndex);
                if (mentionRange == null) {
                    continue;
                }
                // Moving the search start to the end of the match keeps two mentions of the same
                // name from landing on the same range.
                startIndex = mentionRange[1];

                // In a group channel the span value is "uid|channelID"; otherwise it is the uid
                // alone.
                String channelID = wkMsg.channelType == WKChannelType.GROUP ? wkMsg.channelID : "";
                String uidStr = uid;
                if (!TextUtils.isEmpty(channelID)) {
                    uidStr = uidStr + "|" + channelID;
                }

                spannableStringBuilder.setSpan(
                        new StyleSpan(Typeface.NORMAL),
                        mentionRange[0],
                        mentionRange[1],
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The tap passes the bare uid and the channel ID (empty outside groups), and does
                // nothing when iLinkClick is null.
                spannableStringBuilder.setSpan(
                        new NormalClickableSpan(
                                false,
                                mentionColor,
                                new NormalClickableContent(
                                        NormalClickableContent.NormalClickableTypes.Remind,
                                        uidStr
                                ),
                                view -> {
                                    if (iLinkClick != null) {
                                        iLinkClick.onShowUserDetail(uid, channelID);
                                    }
                                }
                        ),
                        mentionRange[0],
                        mentionRange[1],
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        // A mentionAll value of 1 means the message mentions everyone. Both the "@All" text and
        // its Chinese counterpart are coloured.
        if (content.mentionAll == 1) {
            applyMentionAll(spannableStringBuilder, string, "@All", mentionColor);
            applyMentionAll(spannableStringBuilder, string, "@所有人", mentionColor);
        }
    }

    public static int[] findMentionRange(String text, String mention, int fromIndex) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // A negative fromIndex is treated as 0.
        int safeFromIndex = Math.max(0, fromIndex);

        int entityMentionStart = -1;
        int[] entityMentionRange = MentionEditEntityResolver.findNextMentionRange(text, safeFromIndex, false);
        if (entityMentionRange != null) {
            entityMentionStart = entityMentionRange[0];
        }

        // prefer the named mention when it ends at a word boundary and matches the next mention found
        if (mention != null && !mention.isEmpty()) {
            String mentionStr = mention.startsWith("@") ? mention : "@" + mention;
            int mentionStart = text.indexOf(mentionStr, safeFromIndex);
            int mentionEnd = mentionStart + mentionStr.length();
            if (mentionStart >= 0
                    && (mentionEnd == text.length() || Character.isWhitespace(text.charAt(mentionEnd)))
                    && (entityMentionStart < 0 || mentionStart == entityMentionStart)) {
                return new int[]{mentionStart, mentionEnd};
            }
        }

        // Falls back to the resolver's range when the name is empty or does not qualify. Returns
        // null when neither search finds anything.
        return entityMentionStart < 0 ? null : entityMentionRange;
    }
}
