/*
 * Video content built on the media base class. encodeMsg flattens the url, cover, byte size,
 * duration, pixel size and hash into JSON and nests the two size maps through MediaJson. decodeMsg
 * reads the same nine keys back in the same shape.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMediaMessageContent;
import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Video message (type 5): cover image, duration in seconds, uploaded sizes and transcodes.
 */
public class WKVideoContent extends WKMediaMessageContent {
    public String cover;
    public String coverLocalPath;
    public long size;
    public long second;
    public int width;
    public int height;
    public String name;
    public String localM3u8Dir;
    public HashMap<String, PhotoSize> photos = new HashMap<>();
    public HashMap<String, VideoSize> videos = new HashMap<>();

    public WKVideoContent() {
        type = 5;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            // coverLocalPath, name and localM3u8Dir are not written here, so a freshly built video
            // filled by decodeMsg has them null.
            json.put("url", url);
            json.put("cover", cover);
            json.put("size", size);
            json.put("second", second);
            json.put("width", width);
            json.put("height", height);
            json.put("hash", hash);
            json.put("photos", MediaJson.photosToJson(photos));
            json.put("videos", MediaJson.videosToJson(videos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url");
        cover = json.optString("cover");
        size = json.optLong("size");
        second = json.optLong("second");
        width = json.optInt("width");
        height = json.optInt("height");
        hash = json.optString("hash");
        // optJSONObject gives null when the key is absent or not an object. The field then takes
        // whatever MediaJson returns for that input, which replaces the map set at construction.
        photos = MediaJson.photosFromJson(json.optJSONObject("photos"));
        videos = MediaJson.videosFromJson(json.optJSONObject("videos"));
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[视频]";
    }
}
