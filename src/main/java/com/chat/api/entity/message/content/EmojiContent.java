/*
 * Round-trips a sticker message's url and placeholder through JSON and shows it in lists under a
 * fixed label.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emoji sticker message (type 13): the animation url and its placeholder.
 */
public class EmojiContent extends WKMessageContent {
    public String url;
    public String placeholder;

    public EmojiContent() {
        // The type is set in the constructor, so every new instance already carries 13.
        type = 13;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("placeholder", placeholder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        // Missing keys decode as empty strings.
        url = json.optString("url");
        placeholder = json.optString("placeholder");
        return this;
    }

    @Override
    public String getDisplayContent() {
        // The label does not depend on url or placeholder.
        return "[表情]";
    }
}
