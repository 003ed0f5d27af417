package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call signalling data carried as a message. The type number is local to this app's content registry.
 */
public class RTCDataContent extends WKMessageContent {
    public String content;

    public RTCDataContent() {
        type = 101;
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
        content = json.optString("content");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[通话]";
    }
}
