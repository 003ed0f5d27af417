package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMediaMessageContent;
import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Image message (type 2); photos holds the uploaded sizes keyed by PhotoSize.Size type.
 */
public class WKImageContent extends WKMediaMessageContent {
    public int width;
    public int height;
    public long size;
    public String coverLocalPath;
    public String content;
    /** Set with isOriginal when an original (uncompressed) image is sent. */
    public boolean isOriginalImage;
    public HashMap<String, PhotoSize> photos = new HashMap<>();

    public WKImageContent() {
        type = 2;
    }

    public WKImageContent(String localPath) {
        this();
        this.localPath = localPath;
    }

    public boolean getIsOriginal() {
        return isOriginal;
    }

    public long getSize() {
        return size;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("width", width);
            json.put("height", height);
            json.put("size", size);
            json.put("hash", hash);
            json.put("original", isOriginal ? 1 : 0);
            json.put("photos", MediaJson.photosToJson(photos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Favorite payload of an image without an encryption key: the url (also under the older
     * "content" key the favorite list reads) and the size.
     */
    public HashMap<String, Object> createUnencryptedFavoriteMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("content", url);
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url");
        width = json.optInt("width");
        height = json.optInt("height");
        size = json.optLong("size");
        hash = json.optString("hash");
        isOriginal = json.optInt("original") == 1;
        photos = MediaJson.photosFromJson(json.optJSONObject("photos"));
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[图片]";
    }
}
