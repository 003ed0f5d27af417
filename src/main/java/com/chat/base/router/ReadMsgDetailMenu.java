package com.chat.base.router;

import android.content.Context;

/**
 * Opens who-has-read details of a group message: the screen to start from, the message and its
 * group.
 */
public final class ReadMsgDetailMenu {
    public final Context context;
    public final String messageID;
    public final String groupNo;

    public ReadMsgDetailMenu(Context context, String messageID, String groupNo) {
        this.context = context;
        this.messageID = messageID;
        this.groupNo = groupNo;
    }
}
