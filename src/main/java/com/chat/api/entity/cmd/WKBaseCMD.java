/*
 * A command message record whose parseCmd copies a WKBaseCMDKt into a fresh instance, and whose
 * toString prints every field.
 */
package com.chat.api.entity.cmd;

import androidx.annotation.NonNull;

import com.chat.base.util.TimeUtil;

public class WKBaseCMD {
        public String message_id;
        public long message_seq;
        public String client_msg_no;
        public long timestamp;
        public String cmd;
        public String sign;
        public String param;
        public int is_deleted;
        public String created_at;
        public String channel_id;
        public int channel_type;

    /**
     * Builds and returns a new object without reading or changing this one, so the receiver's own
     * fields play no part in the result.
     */
    public WKBaseCMD parseCmd(WKBaseCMDKt wkbaseCmdKT) {
        WKBaseCMD msg = new WKBaseCMD();
        msg.message_id=wkbaseCmdKT.getMessage_id();
        msg.message_seq=wkbaseCmdKT.getMessage_seq();
        msg.client_msg_no=wkbaseCmdKT.getClient_msg_no();
        msg.timestamp=wkbaseCmdKT.getTimestamp();
        msg.cmd=wkbaseCmdKT.getCmd();
        msg.sign=wkbaseCmdKT.getSign();
        msg.param=wkbaseCmdKT.getParam();
        // is_deleted is not copied from the source but fixed at 1 on every conversion.
        msg.is_deleted=1;
        // created_at is stamped with the current formatted time at conversion rather than taken
        // from the source, while timestamp above is copied.
        msg.created_at= TimeUtil.INSTANCE.getCurrentFormattedTime();
        msg.channel_id=wkbaseCmdKT.getChannel_id();
        msg.channel_type=wkbaseCmdKT.getChannel_type();
        return msg;

    }




    @NonNull
    @Override
    public String toString() {
        return "WKBaseCMD{" +
                "message_id='" + message_id + '\'' +
                ", message_seq=" + message_seq +
                ", client_msg_no='" + client_msg_no + '\'' +
                ", timestamp=" + timestamp +
                ", cmd='" + cmd + '\'' +
                ", sign='" + sign + '\'' +
                ", param='" + param + '\'' +
                ", is_deleted=" + is_deleted +
                ", created_at='" + created_at + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", channel_type=" + channel_type +
                '}';
    }
}
