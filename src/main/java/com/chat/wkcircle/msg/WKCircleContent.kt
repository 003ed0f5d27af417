/*
 * Carries a circle card chat message, message type 18, between JSON and its fields. decodeMsg
 * fills this instance from a payload and returns it, encodeMsg builds the payload from the same
 * keys, and getDisplayContent gives a fixed localized summary text.
 */
package com.chat.wkcircle.msg

import android.os.Parcelable
import com.chat.api.entity.message.WKMessageContent
import com.chat.base.base.BaseApp
import com.chat.uikit.R
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * type=18 小圈卡片消息。
 */
@Parcelize
data class WKCircleContent(
    var circleNo: String? = null,
    var shareNo: String? = null,
    var name: String? = null,
    var synopsis: String? = null,
    var coverPath: String? = null,
    var memberCount: Long = 0L,
    var myid: String? = null
) : WKMessageContent(), Parcelable {

    init {
        // Marks every new instance as type 18 before any decoding happens.
        this.type = 18
    }

    override fun decodeMsg(json: JSONObject): WKMessageContent {
        // Missing string keys decode as empty strings, not null.
        circleNo = json.optString("circleNo")
        shareNo = json.optString("shareNo")
        name = json.optString("name")
        synopsis = json.optString("synopsis")
        coverPath = json.optString("coverPath")
        memberCount = json.optLong("memberCount")
        myid = json.optString("myid")
        // Reading type from the payload replaces the 18 set in init.
        type = json.optInt("type")
        return this
    }

    override fun encodeMsg(): JSONObject {
        val jsonObject = JSONObject()
        // A null field is left out of the JSON, since org.json drops keys put with null.
        try {
            jsonObject.put("circleNo", circleNo)
            jsonObject.put("shareNo", shareNo)
            jsonObject.put("name", name)
            jsonObject.put("synopsis", synopsis)
            jsonObject.put("coverPath", coverPath)
            jsonObject.put("memberCount", memberCount)
            jsonObject.put("myid", myid)
            jsonObject.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    override fun getDisplayContent(): String {
        // Uses the app context, so it needs BaseApp initialised.
        return BaseApp.context.getString(R.string.last_msg_circle)
    }
}
