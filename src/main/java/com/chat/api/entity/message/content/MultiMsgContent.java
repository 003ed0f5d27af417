/*
 * Group-call notice content: encodeMsg writes the one content string under "content", decodeMsg
 * reads it back into this object, and the chat list shows that same text.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group-call notice stored in the chat (message type -7); content is the notice text.
 */
public class MultiMsgContent extends WKMessageContent {
    public String content;

    public MultiMsgContent() {
        type = -7;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        // A missing key decodes to "", and put drops a null value, so a notice encoded with null
        // content comes back as "".
        content = json.optString("content");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return content;
    }
}
