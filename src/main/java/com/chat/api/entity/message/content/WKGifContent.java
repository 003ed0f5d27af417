/*
 * Animated image content built on the media base class. encodeMsg writes the url, pixel size, byte
 * size, name and the inherited hash, and decodeMsg reads the same six keys back onto this object.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMediaMessageContent;
import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Animated image message (type 3).
 */
public class WKGifContent extends WKMediaMessageContent {
    public int width;
    public int height;
    public long size;
    public String name;
    public String coverLocalPath;
    /** File format of the picture, e.g. "gif". */
    public String format;

    public WKGifContent() {
        type = 3;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        // coverLocalPath and format are not written, so a freshly built GIF filled by decodeMsg
        // has both null.
        try {
            json.put("url", url);
            json.put("width", width);
            json.put("height", height);
            json.put("size", size);
            json.put("name", name);
            json.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url");
        width = json.optInt("width");
        height = json.optInt("height");
        // size is read with optLong, so byte counts beyond the int range survive, and a missing
        // key gives 0.
        size = json.optLong("size");
        name = json.optString("name");
        hash = json.optString("hash");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[GIF]";
    }
}
