/*
 * Round-trips a file message's url, name, size and hash through JSON and uses the file name as its
 * display and search text.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMediaMessageContent;
import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File message (type 8).
 */
public class FileContent extends WKMediaMessageContent {
    public String name;
    public long size;
    public String coverLocalPath;

    public FileContent() {
        type = 8;
    }

    @Override
    public JSONObject encodeMsg() {
        // coverLocalPath is neither written here nor read in decodeMsg.
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("name", name);
            json.put("size", size);
            json.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url");
        name = json.optString("name");
        // A missing size decodes as 0.
        size = json.optLong("size");
        hash = json.optString("hash");
        return this;
    }

    @Override
    public String getDisplayContent() {
        // A null name leaves just the prefix label.
        return "[文件]" + (name == null ? "" : name);
    }

    @Override
    public String getSearchableWord() {
        // Local search matches the file name, so a file with a null name gives no search text.
        return name;
    }
}
