/*
 * A command key paired with its parameters as an org.json JSONObject, both set in the constructor.
 */
package com.chat.api.entity.cmd;

import org.json.JSONObject;

/**
 * 消息体
 */
public class WKCMD {
    public WKCMD(String cmdKey, JSONObject paramJsonObject) {
        this.cmdKey = cmdKey;
        this.paramJsonObject = paramJsonObject;
    }

    public String cmdKey;

    public JSONObject paramJsonObject;
}
