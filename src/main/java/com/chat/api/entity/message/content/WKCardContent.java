/*
 * Contact card content: encodeMsg and decodeMsg map uid, name and vercode one to one onto JSON
 * keys of the same names. The chat list shows a fixed label, not the card's name.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact card message (type 7).
 */
public class WKCardContent extends WKMessageContent {
    public String uid;
    public String name;
    public String vercode;

    public WKCardContent() {
        type = 7;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("vercode", vercode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        // Each missing key becomes "". put drops a field that was null when encoded, so that field
        // also comes back as "".
        uid = json.optString("uid");
        name = json.optString("name");
        vercode = json.optString("vercode");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[名片]";
    }
}
