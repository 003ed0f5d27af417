/*
 * Turns message entities into spans on a chat message's SpannableStringBuilder. applyEntitySpans
 * only decorates ranges that already exist: link entities become bold clickable spans, and
 * bot-command entities get underlines. What a link does on tap depends on whether its text is a
 * phone number, an email or a URL. applyMentionEntitySpans rewrites the text itself. It takes the
 * mention entities from getMentionEntities, sorted by offset, and replaces each range with a
 * display name, tracking how far earlier replacements have shifted later offsets. Because it
 * changes the builder's length, TextSpanFormatter runs it after the steps that rely on the
 * original offsets.
 */
package com.chat.base.msgitem;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository;
import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.chanel.WKChannelType;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.WKMsgEntity;
import com.chat.base.msg.ChatContentSpanType;
import com.chat.base.msg.IConversationContext;
import com.chat.base.ui.components.NormalClickableContent;
import com.chat.base.ui.components.NormalClickableSpan;
import com.chat.base.util.WKReader;
import com.chat.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class TextEntitySpanBuilder {
    private TextEntitySpanBuilder() {
    }

    /**
     * Walks the entities in list order and sets spans in place without changing the text, so every
     * entity's offsets stay valid for the next one. string must hold the same text as the builder,
     * because link text is cut from string using offsets that were checked against the builder.
     * Entity types other than link and bot command are skipped.
     */
    public static void applyEntitySpans(
            IConversationContext context,
            WKMsg wkMsg,
            WKUIChatMsgItemEntity.ILinkClick iLinkClick,
            SpannableStringBuilder spannableStringBuilder,
            List<WKMsgEntity> entities,
            String string,
            Activity activity,
            int linkColor
    ) {
        for (WKMsgEntity uiMsgEntity : entities) {
            // Skips any entity whose range leaves the builder. For a 10-character text, offset 8
            // with length 5 ends at 13 and is skipped, and a negative offset is skipped too.
            if (uiMsgEntity.offset + uiMsgEntity.length > spannableStringBuilder.length()
                    || uiMsgEntity.offset > spannableStringBuilder.length()
                    || uiMsgEntity.offset < 0) continue;

            if (uiMsgEntity.type.equals(ChatContentSpanType.getLink())) {
                String linkStr = string.substring(uiMsgEntity.offset, uiMsgEntity.offset + uiMsgEntity.length);
                NormalClickableContent.NormalClickableTypes normalClickableTypes =
                        NormalClickableContent.NormalClickableTypes.URL;
                // Phone numbers and emails are tagged Other rather than URL, because their taps go
                // to the phone or email branch below instead of opening a web page.
                if (StringUtils.isMobile(linkStr) || StringUtils.isEmail(linkStr)) {
                    normalClickableTypes = NormalClickableContent.NormalClickableTypes.Other;
                }

                NormalClickableSpan span = new NormalClickableSpan(
                        true,
                        linkColor,
                        new NormalClickableContent(normalClickableTypes, linkStr),
                        view -> {
                            // The phone check runs before the email check. The phone handler
                            // receives the keyboard-hiding callback to run itself, and it gets the
                            // search-user action only when iLinkClick exists; otherwise it gets
                            // null.
                            if (StringUtils.isMobile(linkStr)) {
                                TextSpanActionHandler.showPhoneActions(
                                        activity,
                                        linkStr,
                                        context::hideSoftKeyboard,
                                        iLinkClick == null ? null : () -> iLinkClick.onShowSearchUser(linkStr)
                                );
                                return;
                            } else if (StringUtils.isEmail(linkStr)) {
                                // On the email path the keyboard is hidden here, before the
                                // actions are shown, instead of being handed over as a callback.
                                context.hideSoftKeyboard();
                                TextSpanActionHandler.showEmailActions(
                                        activity,
                                        linkStr,
                                        iLinkClick == null ? null : () -> iLinkClick.onShowSearchUser(linkStr)
                                );
                                return;
                            }
                            // Text that is neither a phone number nor an email is opened as a web
                            // link from the chat activity.
                            TextSpanActionHandler.openWeb(context.getChatActivity(), linkStr);
                        }
                );

                // The bold span and the clickable span cover exactly the entity range. The
                // exclusive flags keep text inserted at either edge out of the link.
                if (uiMsgEntity.offset >= 0 && uiMsgEntity.offset + uiMsgEntity.length <= spannableStringBuilder.length()) {
                    spannableStringBuilder.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            uiMsgEntity.offset,
                            uiMsgEntity.offset + uiMsgEntity.length,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    spannableStringBuilder.setSpan(
                            span,
                            uiMsgEntity.offset,
                            uiMsgEntity.offset + uiMsgEntity.length,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            } else if (uiMsgEntity.type.equals(ChatContentSpanType.getBotCommand())) {
                // Bot commands get only an underline, with no click action attached here.
                if (uiMsgEntity.offset >= 0 && uiMsgEntity.offset + uiMsgEntity.length <= spannableStringBuilder.length()) {
                    spannableStringBuilder.setSpan(
                            new UnderlineSpan(),
                            uiMsgEntity.offset,
                            uiMsgEntity.offset + uiMsgEntity.length,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
    }

    public static void applyMentionEntitySpans(
            WKMsg wkMsg,
            WKUIChatMsgItemEntity.ILinkClick iLinkClick,
            SpannableStringBuilder spannableStringBuilder,
            String string,
            int mentionColor
    ) {
        List<WKMsgEntity> mentionEntities = getMentionEntities(wkMsg);
        // Leaves the text untouched when the message has no mention entities.
        if (!WKReader.isNotEmpty(mentionEntities)) return;

        // shift of later entity offsets caused by the mentions already replaced
        int delta = 0;
        for (WKMsgEntity entity : mentionEntities) {
            if (!entity.type.equals(ChatContentSpanType.getMention())) continue;

            String uid = entity.value;
            // start and end map the entity's original range onto the current, already shifted
            // text.
            int start = entity.offset + delta;
            int end = entity.offset + entity.length + delta;
            // For uid "-1" the text currently shown is kept as the fallback name. For any other
            // uid the fallback is empty until a channel record supplies a name.
            String mention = uid.equals("-1")
                    ? spannableStringBuilder.subSequence(start, end).toString()
                    : "";
            String signUid = uid;
            WKChannel channelInfo = ChannelRepository.getChannel(uid, WKChannelType.PERSONAL);
            // A channel record, when one is found, overrides the fallback with its remark, or with
            // its name if the remark is empty. This also applies to "-1" if such a record exists.
            if (channelInfo != null) {
                mention = TextUtils.isEmpty(channelInfo.channelRemark)
                        ? channelInfo.channelName
                        : channelInfo.channelRemark;
            }
            // Only a real uid, meaning non-empty and not "-1", gets a tap action.
            boolean addAction = !TextUtils.isEmpty(uid) && !uid.equals("-1");

            // entityStr is the entity's original text, read from the unmodified string. It is used
            // only to compute the length change added to delta.
            int safeEnd = Math.min(entity.offset + entity.length, string.length() - 1);
            String entityStr = null;
            if (entity.offset >= 0 && safeEnd <= string.length() && entity.offset <= safeEnd) {
                entityStr = string.substring(entity.offset, safeEnd);
            }

            String mentionStr;
            // A name gets a leading "@" unless it already has one. With no name, the range's
            // current text is reused, clipped to the builder's end.
            if (!TextUtils.isEmpty(mention)) {
                mentionStr = mention.startsWith("@") ? mention : "@" + mention;
            } else {
                mentionStr = spannableStringBuilder.subSequence(
                        start,
                        Math.min(spannableStringBuilder.length(), end)
                ).toString();
            }

            // A trailing space is always appended, and delta counts it, so each replacement is one
            // character longer than its name.
            String insertStr = mentionStr + " ";
            SpannableStringBuilder mentionBuilder = new SpannableStringBuilder();
            mentionBuilder.append(insertStr);
            if (addAction && iLinkClick != null) {
                // In a group channel the span value becomes "uid|channelID"; otherwise it is the uid
                // alone.
                String clickId = wkMsg.channelType == WKChannelType.GROUP ? wkMsg.channelID : "";
                String span = entity.value;
                if (!TextUtils.isEmpty(clickId)) {
                    span = span + "|" + clickId;
                }

                // The tap passes the bare uid and the group channel ID (empty outside groups),
                // while the span content carries the joined value.
                mentionBuilder.setSpan(
                        new NormalClickableSpan(
                                false,
                                mentionColor,
                                new NormalClickableContent(
                                        NormalClickableContent.NormalClickableTypes.Remind,
                                        span
                                ),
                                view -> iLinkClick.onShowUserDetail(signUid, clickId)
                        ),
                        0,
                        insertStr.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                // Without an action, for example for uid "-1" or when iLinkClick is null, the
                // mention is only coloured.
                mentionBuilder.setSpan(
                        new ForegroundColorSpan(mentionColor),
                        0,
                        insertStr.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            // A valid range is replaced whole. If end runs past the builder but start is inside
            // it, the text from start up to the replacement's length (or the builder's end) is
            // replaced. Otherwise the text is left as it is.
            if (start >= 0 && end <= spannableStringBuilder.length() && start < end) {
                spannableStringBuilder.replace(start, end, mentionBuilder);
            } else if (start >= 0 && start < spannableStringBuilder.length()) {
                spannableStringBuilder.replace(
                        start,
                        Math.min(start + mentionBuilder.length(), spannableStringBuilder.length()),
                        mentionBuilder
                );
            }

            // If the original text could not be read, delta stays unchanged, so later offsets
            // assume this mention kept its length.
            if (!TextUtils.isEmpty(entityStr)) {
                delta += insertStr.length() - entityStr.length();
            }
        }
    }

    /**
     * Reads entities from the edited content when an edit exists, and from the base content
     * otherwise. Keeps only non-null mention entities and sorts them by ascending offset, so delta
     * accumulates from left to right. A null message, null base content or null entity list yields
     * an empty immutable list.
     */
    public static List<WKMsgEntity> getMentionEntities(WKMsg messageModel) {
        if (messageModel == null || messageModel.baseContentMsgModel == null) {
            return Collections.emptyList();
        }
        WKMessageContent content = messageModel.baseContentMsgModel;
        if (messageModel.remoteExtra != null && messageModel.remoteExtra.contentEditMsgModel != null) {
            content = messageModel.remoteExtra.contentEditMsgModel;
        }
        if (content.entities == null) {
            return Collections.emptyList();
        }

        List<WKMsgEntity> mentionEntities = new ArrayList<>();
        for (WKMsgEntity entity : content.entities) {
            if (entity != null && ChatContentSpanType.getMention().equals(entity.type)) {
                mentionEntities.add(entity);
            }
        }
        mentionEntities.sort(Comparator.comparingInt(entity -> entity.offset));
        return mentionEntities;
    }
}
