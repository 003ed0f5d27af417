/*
 * Encodes and decodes a quoted message for the reply key of a message body. The quoted payload is
 * decoded through the shared static payloadDecoder, so its concrete kind is chosen by whatever
 * function is stored there.
 */
package com.chat.api.entity.message;

import org.json.JSONObject;

import java.util.function.Function;

/**
 * The quoted message a reply carries inside its content ("reply" key).
 */
public class WKReply {
    /**
     * Decodes the quoted payload by its type; MessageContentHelp, the content registry, sets it.
     */
    public static volatile Function<JSONObject, WKMessageContent> payloadDecoder;

    public String root_mid;
    public String message_id;
    public long message_seq;
    public String from_uid;
    public String from_name;
    public WKMessageContent payload;
    public int revoke;
    public long editAt;
    public String contentEdit;
    public WKMessageContent contentEditMsgModel;

    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("root_mid", root_mid);
            json.put("message_id", message_id);
            json.put("message_seq", message_seq);
            json.put("from_uid", from_uid);
            json.put("from_name", from_name);
            if (payload != null) {
                JSONObject payloadJson = payload.encodeMsg();
                // The payload's type is written into its own JSON so that decodeMsg, through
                // payloadDecoder, can pick the kind again.
                payloadJson.put("type", payload.type);
                json.put("payload", payloadJson);
            }
        } catch (Exception e) {
            // A JSON failure is only logged, and the object built so far is returned.
            e.printStackTrace();
        }
        return json;
    }

    public WKReply decodeMsg(JSONObject json) {
        // Missing keys decode as "" or 0 rather than null.
        root_mid = json.optString("root_mid");
        message_id = json.optString("message_id");
        message_seq = json.optLong("message_seq");
        from_uid = json.optString("from_uid");
        from_name = json.optString("from_name");
        JSONObject payloadJson = json.optJSONObject("payload");
        // Without a payload object, or before payloadDecoder is set, payload keeps whatever it
        // held before.
        if (payloadJson != null && payloadDecoder != null) {
            payload = payloadDecoder.apply(payloadJson);
        }
        return this;
    }
}
