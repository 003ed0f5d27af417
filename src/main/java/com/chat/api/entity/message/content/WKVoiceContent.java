/*
 * Voice content built on the media base class. encodeMsg writes url, timeTrad, waveform and the
 * inherited hash, and decodeMsg reads those four keys back, with a missing timeTrad becoming 0.
 */
package com.chat.api.entity.message.content;

import com.chat.api.entity.message.WKMediaMessageContent;
import com.chat.api.entity.message.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice message (type 4): timeTrad is the length in seconds, waveform the amplitude bars.
 */
public class WKVoiceContent extends WKMediaMessageContent {
    public int timeTrad;
    public String waveform;

    public WKVoiceContent() {
        type = 4;
    }

    public WKVoiceContent(String localPath, int timeTrad) {
        this();
        // localPath is set for the recording on this device, but it is not among the encoded keys;
        // only url travels in the JSON.
        this.localPath = localPath;
        this.timeTrad = timeTrad;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("timeTrad", timeTrad);
            json.put("waveform", waveform);
            json.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url");
        timeTrad = json.optInt("timeTrad");
        // waveform is kept as one opaque string, and a missing key gives "".
        waveform = json.optString("waveform");
        hash = json.optString("hash");
        return this;
    }

    @Override
    public String getDisplayContent() {
        return "[语音]";
    }
}
