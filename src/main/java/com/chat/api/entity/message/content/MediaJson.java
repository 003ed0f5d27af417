/*
 * Converts the photo and video size maps of media contents to and from JSON objects keyed by the
 * same size keys. Each entry becomes a nested object of its numeric and text fields. Reading
 * builds one size object for each key whose value is an object. The toJson methods pass JSON
 * errors up to the caller, while the fromJson methods read with opt lookups and fall back to
 * defaults.
 */
package com.chat.api.entity.message.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON form of the photos/videos size maps media contents carry ({"o":{"w":..,"h":..}, ...}).
 */
final class MediaJson {
    /**
     * Holds only static helpers; the private constructor stops instances being made.
     */
    private MediaJson() {
    }

    static JSONObject photosToJson(HashMap<String, PhotoSize> photos) throws JSONException {
        JSONObject json = new JSONObject();
        // A null map gives {}; null entries are skipped, so their keys are missing from the JSON.
        if (photos == null) return json;
        for (String key : photos.keySet()) {
            PhotoSize p = photos.get(key);
            if (p == null) continue;
            JSONObject o = new JSONObject();
            o.put("h", p.getH());
            o.put("w", p.getW());
            o.put("size", p.getSize());
            o.put("type", p.getType());
            o.put("ext", p.getExt());
            json.put(key, o);
        }
        return json;
    }

    static HashMap<String, PhotoSize> photosFromJson(JSONObject json) {
        HashMap<String, PhotoSize> map = new HashMap<>();
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject o = json.optJSONObject(key);
            if (o == null) continue;
            // A missing type falls back to the key, so key "o" with no type gives type "o";
            // missing numbers become 0 and a missing ext becomes "".
            map.put(key, new PhotoSize(o.optInt("h"), o.optInt("size"), o.optString("type", key), o.optInt("w"), o.optString("ext")));
        }
        return map;
    }

    static JSONObject videosToJson(HashMap<String, VideoSize> videos) throws JSONException {
        JSONObject json = new JSONObject();
        if (videos == null) return json;
        for (String key : videos.keySet()) {
            VideoSize v = videos.get(key);
            if (v == null) continue;
            JSONObject o = new JSONObject();
            o.put("h", v.getH());
            o.put("w", v.getW());
            o.put("size", v.getSize());
            o.put("startTs", v.getStartTs());
            o.put("type", v.getType());
            o.put("ext", v.getExt());
            json.put(key, o);
        }
        return json;
    }

    static HashMap<String, VideoSize> videosFromJson(JSONObject json) {
        HashMap<String, VideoSize> map = new HashMap<>();
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject o = json.optJSONObject(key);
            if (o == null) continue;
            // Unlike photos, size is read as a long and startTs as a double that defaults to 0.
            map.put(key, new VideoSize(o.optInt("h"), o.optLong("size"), o.optDouble("startTs", 0), o.optString("type", key), o.optInt("w"), o.optString("ext")));
        }
        return map;
    }
}
