/*
 * Plain text content: the one content string is written to and read from the "content" key. It
 * serves unchanged as both the chat-list text and the search word.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain text message (type 1).
 */
public class WKTextContent extends WKMessageContent {
    public String content;

    public WKTextContent() {
        type = 1;
    }

    public WKTextContent(String content) {
        // Calling this() first sets type to 1 before the text is stored. Because put drops null
        // values, text passed as null decodes back as "".
        this();
        this.content = content;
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
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        content = jsonObject.optString("content");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return content;
    }

    @Override
    public String getSearchableWord() {
        return content;
    }
}
