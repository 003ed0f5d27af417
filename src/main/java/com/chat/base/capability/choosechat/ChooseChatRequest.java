/*
 * Carries what the chat chooser needs: messages to send, flags for share-circle, note and
 * in-chooser sending, memo numbers and an optional suspending sender. Both list setters turn null
 * into an empty list and otherwise store a new list built with toList, so later changes to the
 * caller's list do not reach the request.
 */
package com.chat.base.capability.choosechat;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMessageContent;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ChooseChatRequest {
    @JvmField
    public static final int $stable = 8;
    /**
     * Starts empty, so a fresh request reads as no messages rather than null.
     */
    @Nullable
    private List<? extends WKMessageContent> messageContents = CollectionsKt.emptyList();
    private boolean isShareCircle;
    private boolean isNote;
    private boolean isSendInChooser;
    @Nullable
    private List<String> memoNos = CollectionsKt.emptyList();
    @Nullable
    private ChooseChatSender chooserSender;

    @Nullable
    public final List<WKMessageContent> getMessageContents() {
        // The cast only changes the static element type; callers receive the stored list itself.
        return (List<WKMessageContent>) messageContents;
    }

    public final void setMessageContents(@Nullable List<? extends WKMessageContent> value) {
        // Passing null stores an empty list; passing two contents stores a new two-element list.
        messageContents = value == null ? CollectionsKt.emptyList() : CollectionsKt.toList(value);
    }

    public final boolean isShareCircle() {
        return isShareCircle;
    }

    public final void setShareCircle(boolean shareCircle) {
        isShareCircle = shareCircle;
    }

    public final boolean isNote() {
        return isNote;
    }

    public final void setNote(boolean note) {
        isNote = note;
    }

    public final boolean isSendInChooser() {
        return isSendInChooser;
    }

    public final void setSendInChooser(boolean sendInChooser) {
        isSendInChooser = sendInChooser;
    }

    @Nullable
    public final List<String> getMemoNos() {
        return memoNos;
    }

    public final void setMemoNos(@Nullable List<String> value) {
        // Same null-to-empty and copy rule as setMessageContents.
        memoNos = value == null ? CollectionsKt.emptyList() : CollectionsKt.toList(value);
    }

    @Nullable
    public final ChooseChatSender getChooserSender() {
        return chooserSender;
    }

    /**
     * The manager's menu path never sets this, so it stays null unless a caller sets it.
     */
    public final void setChooserSender(@Nullable ChooseChatSender sender) {
        this.chooserSender = sender;
    }
}
