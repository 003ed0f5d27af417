/*
 * Sticker message content: encodeMsg and decodeMsg use the same seven flat JSON keys for the
 * sticker's url, category, placeholder, format, title and pixel size. The chat list shows a fixed
 * label, and the title serves as the search word.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vector sticker message (type 12), one item of a sticker category.
 */
public class StickerContent extends WKMessageContent {
    public String url;
    public String category;
    public String placeholder;
    public String format;
    public String title;
    public int width;
    public int height;

    public StickerContent() {
        type = 12;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("category", category);
            json.put("placeholder", placeholder);
            json.put("format", format);
            json.put("title", title);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url");
        category = json.optString("category");
        placeholder = json.optString("placeholder");
        format = json.optString("format");
        title = json.optString("title");
        // Missing width or height decode as 0, and missing string keys decode as "".
        width = json.optInt("width");
        height = json.optInt("height");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[贴图]";
    }

    @Override
    public String getSearchableWord() {
        // Before decodeMsg runs, title may still be null. After decoding a sticker sent without a
        // title it is "", so search gets an empty word.
        return title;
    }
}
