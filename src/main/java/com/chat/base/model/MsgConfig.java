package com.chat.base.model;

/**
 * What the long-press menu offers for one message type. Every action is allowed by default.
 */
public class MsgConfig {
    public boolean isCanForward = true;
    public boolean isCanWithdraw = true;
    public boolean isCanReply = true;
    public boolean isCanMultipleChoice = true;
    public boolean isCanShowReaction = true;

    public MsgConfig() {
    }

    public MsgConfig(boolean isCanForward, boolean isCanWithdraw, boolean isCanReply,
                     boolean isCanMultipleChoice, boolean isCanShowReaction) {
        this.isCanForward = isCanForward;
        this.isCanWithdraw = isCanWithdraw;
        this.isCanReply = isCanReply;
        this.isCanMultipleChoice = isCanMultipleChoice;
        this.isCanShowReaction = isCanShowReaction;
    }
}
